package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import modulebase.db.tabs.TableChatLast;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "chat_last".
 */
public class TableChatLastDao extends AbstractDao<TableChatLast, Long> {

    public static final String TABLENAME = "chat_last";

    /**
     * Properties of entity TableChatLast.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property unReadCount = new Property(1, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property docId = new Property(2, String.class, "docId", false, "DOC_ID");
        public final static Property docName = new Property(3, String.class, "docName", false, "DOC_NAME");
        public final static Property docHead = new Property(4, String.class, "docHead", false, "DOC_HEAD");
        public final static Property docDept = new Property(5, String.class, "docDept", false, "DOC_DEPT");
        public final static Property isVip = new Property(6, boolean.class, "isVip", false, "IS_VIP");
        public final static Property followDocpatId = new Property(7, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static Property chatMsg = new Property(8, String.class, "chatMsg", false, "CHAT_MSG");
        public final static Property chatMsgSenderType = new Property(9, String.class, "chatMsgSenderType", false, "CHAT_MSG_SENDER_TYPE");
        public final static Property chatMsgType = new Property(10, String.class, "chatMsgType", false, "CHAT_MSG_TYPE");
        public final static Property chatMsgCreateTime = new Property(11, Date.class, "chatMsgCreateTime", false, "CHAT_MSG_CREATE_TIME");
        public final static Property isAttention = new Property(12, boolean.class, "isAttention", false, "IS_ATTENTION");
    }


    public TableChatLastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_last\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 1: unReadCount
                "\"DOC_ID\" TEXT UNIQUE ," + // 2: docId
                "\"DOC_NAME\" TEXT," + // 3: docName
                "\"DOC_HEAD\" TEXT," + // 4: docHead
                "\"DOC_DEPT\" TEXT," + // 5: docDept
                "\"IS_VIP\" INTEGER NOT NULL ," + // 6: isVip
                "\"FOLLOW_DOCPAT_ID\" TEXT," + // 7: followDocpatId
                "\"CHAT_MSG\" TEXT," + // 8: chatMsg
                "\"CHAT_MSG_SENDER_TYPE\" TEXT," + // 9: chatMsgSenderType
                "\"CHAT_MSG_TYPE\" TEXT," + // 10: chatMsgType
                "\"CHAT_MSG_CREATE_TIME\" INTEGER," + // 11: chatMsgCreateTime
                "\"IS_ATTENTION\" INTEGER NOT NULL );"); // 12: isAttention
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_last\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TableChatLast entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUnReadCount());
 
        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
 
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(4, docName);
        }
 
        String docHead = entity.getDocHead();
        if (docHead != null) {
            stmt.bindString(5, docHead);
        }
 
        String docDept = entity.getDocDept();
        if (docDept != null) {
            stmt.bindString(6, docDept);
        }
        stmt.bindLong(7, entity.getIsVip() ? 1l: 0l);
 
        String followDocpatId = entity.getFollowDocpatId();
        if (followDocpatId != null) {
            stmt.bindString(8, followDocpatId);
        }
 
        String chatMsg = entity.getChatMsg();
        if (chatMsg != null) {
            stmt.bindString(9, chatMsg);
        }
 
        String chatMsgSenderType = entity.getChatMsgSenderType();
        if (chatMsgSenderType != null) {
            stmt.bindString(10, chatMsgSenderType);
        }
 
        String chatMsgType = entity.getChatMsgType();
        if (chatMsgType != null) {
            stmt.bindString(11, chatMsgType);
        }
 
        Date chatMsgCreateTime = entity.getChatMsgCreateTime();
        if (chatMsgCreateTime != null) {
            stmt.bindLong(12, chatMsgCreateTime.getTime());
        }
        stmt.bindLong(13, entity.getIsAttention() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TableChatLast entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUnReadCount());
 
        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
 
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(4, docName);
        }
 
        String docHead = entity.getDocHead();
        if (docHead != null) {
            stmt.bindString(5, docHead);
        }
 
        String docDept = entity.getDocDept();
        if (docDept != null) {
            stmt.bindString(6, docDept);
        }
        stmt.bindLong(7, entity.getIsVip() ? 1l: 0l);
 
        String followDocpatId = entity.getFollowDocpatId();
        if (followDocpatId != null) {
            stmt.bindString(8, followDocpatId);
        }
 
        String chatMsg = entity.getChatMsg();
        if (chatMsg != null) {
            stmt.bindString(9, chatMsg);
        }
 
        String chatMsgSenderType = entity.getChatMsgSenderType();
        if (chatMsgSenderType != null) {
            stmt.bindString(10, chatMsgSenderType);
        }
 
        String chatMsgType = entity.getChatMsgType();
        if (chatMsgType != null) {
            stmt.bindString(11, chatMsgType);
        }
 
        Date chatMsgCreateTime = entity.getChatMsgCreateTime();
        if (chatMsgCreateTime != null) {
            stmt.bindLong(12, chatMsgCreateTime.getTime());
        }
        stmt.bindLong(13, entity.getIsAttention() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TableChatLast readEntity(Cursor cursor, int offset) {
        TableChatLast entity = new TableChatLast(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // unReadCount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // docName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // docHead
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // docDept
            cursor.getShort(offset + 6) != 0, // isVip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // followDocpatId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chatMsg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chatMsgSenderType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chatMsgType
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // chatMsgCreateTime
            cursor.getShort(offset + 12) != 0 // isAttention
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TableChatLast entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TableChatLast entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, TableChatLast entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnReadCount(cursor.getInt(offset + 1));
        entity.setDocId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocHead(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocDept(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsVip(cursor.getShort(offset + 6) != 0);
        entity.setFollowDocpatId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChatMsgSenderType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChatMsgType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChatMsgCreateTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setIsAttention(cursor.getShort(offset + 12) != 0);
     }

    @Override
    public boolean hasKey(TableChatLast entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
