/*
 * Room database with nine entity tables at schema version 8, with automatic migrations from 6 to 7
 * and from 7 to 8, and one abstract DAO accessor per table group. getDatabase lazily builds one
 * shared instance using double-checked locking on a volatile field, so every caller gets the same
 * object. The class also holds a fixed pool of four threads that callers in this package can use
 * for writes.
 */
package client.signage.androidapp.roomdbmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only the 6 to 7 and 7 to 8 steps are declared here. A database file at any older version has no
 * migration path, so under fallbackToDestructiveMigration it is recreated empty.
 */
@Database(entities = {ScreenEntity.class, MediaFileEntity.class, ReportEntity.class, SchedulesEntity.class,
        ScreenPlayableContentEntity.class, RemoteUpdateAppEntity.class, ScreenRunSessionEntity.class,
        ScreenSettingsEntity.class, ScreenSettingsConfigurationEntity.class}, version = 8, autoMigrations = {
        @AutoMigration(
                from = 6,
                to = 7
        ),@AutoMigration(
        from = 7,
        to = 8
)})
public abstract class SignageDatabase extends RoomDatabase {

    // File name under which Room stores the database on the device.
    static final String SIGNAGE_DB_NAME = "SIGNAGE_DB_NEW";
    private static final int NUMBER_OF_THREADS = 4;
    // Four worker threads shared across the package for running database writes off the caller's
    // thread.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    // volatile makes sure that a thread passing the unlocked null check sees a fully built
    // instance.
    private static volatile SignageDatabase INSTANCE;

    public static SignageDatabase getDatabase(final Context context){
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a database.
        if(INSTANCE == null){
            synchronized (SignageDatabase.class){
                if(INSTANCE == null){
                    // The application context keeps the singleton from holding on to a
                    // shorter-lived context. allowMainThreadQueries lets the blocking DAO methods
                    // run on the UI thread without Room rejecting them.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SignageDatabase.class,SIGNAGE_DB_NAME)
                            .addCallback(sRoomDatabaseCallback)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Runs each time the database opens and adds nothing beyond the base callback.
    private static final RoomDatabase.Callback sRoomDatabaseCallback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

    // Placeholder migration that makes no schema changes.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    // Room provides the implementation, such as SettingsDao_Impl for settingsDao, each bound to
    // this database.
    public abstract  ScreenDao screenDao();

    public abstract MediaFileDao mediaFileDao();

    public abstract ReportDao reportDao();

    public abstract SchedulesDao schedulesDao();

    public abstract ScreenPlayableContentDao screenPlayableContentDao();

    public abstract RemoteUpdateAppDao remoteUpdateAppDao();

    public  abstract ScreenRunSessionDao screenRunSessionDao();

    public abstract SettingsDao settingsDao();

    public abstract ScreenSettingsConfigurationDao screenSettingsConfigurationDao();

}
