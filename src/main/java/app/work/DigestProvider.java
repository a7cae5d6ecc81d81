/*
 * Creates MessageDigest objects for a named algorithm, optionally from a given security Provider;
 * its other interface methods do nothing or return a new ff2.
 */
package app.work;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import org.json.JSONException;
import org.json.JSONObject;

import ads.internal.ff2;
import ads.internal.if2;
import ads.internal.lw1;
import ads.internal.p82;

public class DigestProvider implements lw1, p82, if2 {

    public DigestProvider(int unused) {}

    public DigestProvider(JSONObject object) throws JSONException {
        object.getInt("commitmentPaymentsCount");
        object.optInt("subsequentCommitmentPaymentsCount");
    }

    /**
     * A null provider takes the first installed provider that supports the algorithm; a given
     * provider is the only one asked. In both cases an unsupported algorithm throws
     * NoSuchAlgorithmException.
     */
    @Override
    public Object b(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return MessageDigest.getInstance(algorithm);
        }
        return MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public void Z() {
    }

    @Override
    public v5.v_2 p(int i, int j) {
        return new ff2();
    }

    @Override
    public void g(v5.s_2 ignored) {
    }
}
