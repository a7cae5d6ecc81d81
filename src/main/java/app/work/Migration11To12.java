package app.work;

/**
 * The migration from schema version 11 to 12, adding the out_of_quota_policy column.
 */
public final class Migration11To12 extends m1.a_2 {
    public static final Migration11To12 INSTANCE = new Migration11To12();

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void a(p1.b_2 db) {
        // SQLite needs a default to add a NOT NULL column, and existing rows take 0.
        db.x("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
