/*
 * Factory that fetches module state from its provider on each createValue call and wraps that
 * state in a new ModuleHolder.
 */
package ads.internal;

public final class ProviderHolder implements ObjectFactory {
    public final ObjectSource provider;

    public ProviderHolder(ObjectSource provider) {
        this.provider = provider;
    }

    @Override
    public final Object createValue() {
        // The provider must be a ModuleSource, or this cast throws ClassCastException.
        ModuleState state = ((ModuleSource)this.provider).get();
        return new ModuleHolder(state);
    }
}
