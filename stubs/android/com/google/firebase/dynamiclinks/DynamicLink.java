// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase Dynamic Links, a host service):
// with no server to shorten it, the "short" link is the long link built from what the builder was
// given: <domain prefix>/?link=<the link>&apn=<Android package>.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * Builds the link with no network call, so the returned task is already complete, while the real
 * library completes it only after the shortening service answers.
 */
public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null || link == null) {
                return Tasks.forException(new IllegalArgumentException("A dynamic link needs a domain URI prefix and a link."));
            }
            String longLink = domainUriPrefix + "/?link=" + Uri.encode(link.toString());
            if (androidParameters != null) {
                longLink = longLink + "&apn=" + Uri.encode(androidParameters.packageName);
            }
            final Uri shortLink = Uri.parse(longLink);
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            /** For this app: its package, as the default FirebaseApp knows it. */
            public Builder() {
                this(FirebaseApp.getInstance().getApplicationContext().getPackageName());
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }
}
