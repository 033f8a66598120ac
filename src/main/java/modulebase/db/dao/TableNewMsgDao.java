package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.msg.NewMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "msg_new".
 */
public class TableNewMsgDao extends AbstractDao<NewMsgBean, Long> {

    public static final String TABLENAME = "msg_new";

    /**
     * Properties of entity NewMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property msgId = new Property(0, String.class, "msgId", false, "MSG_ID");
        public final static Property id = new Property(1, Long.class, "id", true, "_id");
        public final static Property noRaedChat = new Property(2, int.class, "noRaedChat", false, "NO_RAED_CHAT");
        public final static Property noReadPlusSize = new Property(3, int.class, "noReadPlusSize", false, "NO_READ_PLUS_SIZE");
        public final static Property noReadPicsSize = new Property(4, int.class, "noReadPicsSize", false, "NO_READ_PICS_SIZE");
        public final static Property picIssueSize = new Property(5, int.class, "picIssueSize", false, "PIC_ISSUE_SIZE");
        public final static Property picReplySize = new Property(6, int.class, "picReplySize", false, "PIC_REPLY_SIZE");
        public final static Property isOpenPic = new Property(7, boolean.class, "isOpenPic", false, "IS_OPEN_PIC");
    }


    public TableNewMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"msg_new\" (" +
                "\"MSG_ID\" TEXT UNIQUE ," + // 0: msgId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"NO_RAED_CHAT\" INTEGER NOT NULL ," + // 2: noRaedChat
                "\"NO_READ_PLUS_SIZE\" INTEGER NOT NULL ," + // 3: noReadPlusSize
                "\"NO_READ_PICS_SIZE\" INTEGER NOT NULL ," + // 4: noReadPicsSize
                "\"PIC_ISSUE_SIZE\" INTEGER NOT NULL ," + // 5: picIssueSize
                "\"PIC_REPLY_SIZE\" INTEGER NOT NULL ," + // 6: picReplySize
                "\"IS_OPEN_PIC\" INTEGER NOT NULL );"); // 7: isOpenPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msg_new\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewMsgBean entity) {
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getNoRaedChat());
        stmt.bindLong(4, entity.getNoReadPlusSize());
        stmt.bindLong(5, entity.getNoReadPicsSize());
        stmt.bindLong(6, entity.getPicIssueSize());
        stmt.bindLong(7, entity.getPicReplySize());
        stmt.bindLong(8, entity.getIsOpenPic() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewMsgBean entity) {
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getNoRaedChat());
        stmt.bindLong(4, entity.getNoReadPlusSize());
        stmt.bindLong(5, entity.getNoReadPicsSize());
        stmt.bindLong(6, entity.getPicIssueSize());
        stmt.bindLong(7, entity.getPicReplySize());
        stmt.bindLong(8, entity.getIsOpenPic() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public NewMsgBean readEntity(Cursor cursor, int offset) {
        NewMsgBean entity = new NewMsgBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // noRaedChat
            cursor.getInt(offset + 3), // noReadPlusSize
            cursor.getInt(offset + 4), // noReadPicsSize
            cursor.getInt(offset + 5), // picIssueSize
            cursor.getInt(offset + 6), // picReplySize
            cursor.getShort(offset + 7) != 0 // isOpenPic
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewMsgBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewMsgBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, NewMsgBean entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNoRaedChat(cursor.getInt(offset + 2));
        entity.setNoReadPlusSize(cursor.getInt(offset + 3));
        entity.setNoReadPicsSize(cursor.getInt(offset + 4));
        entity.setPicIssueSize(cursor.getInt(offset + 5));
        entity.setPicReplySize(cursor.getInt(offset + 6));
        entity.setIsOpenPic(cursor.getShort(offset + 7) != 0);
     }

    @Override
    public boolean hasKey(NewMsgBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
