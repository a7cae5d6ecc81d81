// Stand-in for com.google.android.gms.fitness.FitnessOptions (Google Fit, a host service whose
// library is not served): the data types and access an app asks for, as the sign-in extension whose
// implied OAuth scopes GoogleSignIn.hasPermissions/requestPermissions (the real play-services-auth)
// check and request. The app asks only for step data, which the activity scopes cover.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<String> scopes;

    private FitnessOptions(Builder builder) {
        this.scopes = new LinkedHashSet<>(builder.scopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> implied = new ArrayList<>();
        for (String scope : scopes) {
            implied.add(new Scope(scope));
        }
        return implied;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        Builder() {
        }

        public Builder addDataType(DataType dataType, int access) {
            scopes.add(access == ACCESS_WRITE
                    ? "https://www.googleapis.com/auth/fitness.activity.write"
                    : "https://www.googleapis.com/auth/fitness.activity.read");
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(this);
        }
    }
}
