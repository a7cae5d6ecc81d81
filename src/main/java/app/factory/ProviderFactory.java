/*
 * Returns the provider given at construction for every call, whatever argument is passed.
 */
package app.factory;

import ed.f_2;
import ed.s_2;

public final class ProviderFactory implements s_2.b_2 {
    public final s_2 provider;

    public ProviderFactory(s_2 provider) {
        this.provider = provider;
    }

    @Override
    public final s_2 a(f_2 call) {
        return this.provider;
    }
}
