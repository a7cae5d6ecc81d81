package app.work;

/**
 * The migration from schema version 12 to 13, replacing NULL network types and
 * content URI triggers with default values.
 */
public final class Migration12To13 extends m1.a_2 {
    public static final Migration12To13 INSTANCE = new Migration12To13();

    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void a(p1.b_2 db) {
        // Only NULL rows change, so running it again has no effect. NULL triggers become an empty
        // blob.
        db.x("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        // Also replace NULL triggers with empty byte arrays (SQL blob).
        db.x("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
}
