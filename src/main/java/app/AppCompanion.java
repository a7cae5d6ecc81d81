package app;

/**
 * Created once, when App's class loads, before any Activity runs. It holds no state.
 */
public final class AppCompanion {
}
