package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.notify.NotifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFY_BEAN".
 */
public class NotifyBeanDao extends AbstractDao<NotifyBean, Long> {

    public static final String TABLENAME = "NOTIFY_BEAN";

    /**
     * Properties of entity NotifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property consultId = new Property(1, String.class, "consultId", false, "CONSULT_ID");
        public final static Property notifyId = new Property(2, int.class, "notifyId", false, "NOTIFY_ID");
    }


    public NotifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONSULT_ID\" TEXT," + // 1: consultId
                "\"NOTIFY_ID\" INTEGER NOT NULL );"); // 2: notifyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String consultId = entity.getConsultId();
        if (consultId != null) {
            stmt.bindString(2, consultId);
        }
        stmt.bindLong(3, entity.getNotifyId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String consultId = entity.getConsultId();
        if (consultId != null) {
            stmt.bindString(2, consultId);
        }
        stmt.bindLong(3, entity.getNotifyId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotifyBean readEntity(Cursor cursor, int offset) {
        NotifyBean entity = new NotifyBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // consultId
            cursor.getInt(offset + 2) // notifyId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NotifyBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NotifyBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, NotifyBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConsultId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotifyId(cursor.getInt(offset + 2));
     }

    @Override
    public boolean hasKey(NotifyBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
