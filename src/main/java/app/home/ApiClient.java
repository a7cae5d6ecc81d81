package app.home;

import ed.b0_2;
import ed.x_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import u9.z_2;

/**
 * Holds one shared client, built once in the static initializer and never rebuilt; the field is
 * public and not final.
 */
public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();

    public static ud.b0_2 retrofit;

    static {
        final w9.o_2 fieldNamingPolicy = w9.o_2.s;
        final u9.w_2 versionConstraint = u9.w_2.DEFAULT;
        final u9.b_2 longSerializationPolicy = u9.b_2.IDENTITY;
        final HashMap typeToInstanceMap = new HashMap<>();
        final List<z_2> factories = new ArrayList<>();
        final List<z_2> reversedFactories = new ArrayList<>();
        int N = factories.size();
        int T = reversedFactories.size();
        // N and T are both 0 because both lists start empty, so V is 3: room for three entries
        // beyond the two lists.
        int V = N + T + 3;
        List<z_2> factories2 = new ArrayList<>(V);
        factories2.addAll(factories);
        // factories2 gets factories in reverse, then reversedFactories in reverse; with both empty
        // it stays empty.
        Collections.reverse(factories2);
        List<z_2> copy = new ArrayList<>(reversedFactories);
        Collections.reverse(copy);
        factories2.addAll(copy);
        u9.i_2 gsonBuilder = new u9.i_2(fieldNamingPolicy, longSerializationPolicy, typeToInstanceMap, false, false, false, true, false, true, false, versionConstraint, null, 2, 2, factories, reversedFactories, factories2);

        rd.a_2 httpLoggingInterceptor = new rd.a_2(null, 1);
        rd.a_2.a_3 level = rd.a_2.a_3.BODY;
        httpLoggingInterceptor.b = level;


        b0_2.a_2 clientBuilder = new b0_2.a_2();
        clientBuilder.c.add(httpLoggingInterceptor);

        b0_2 okHttpClient = new b0_2(clientBuilder);
        ud.u_2 platform = ud.u_2.c;
        ArrayList<ud.c_2.a_2> callAdapterFactories = new ArrayList<>();
        ArrayList converterFactories = new ArrayList<>();
        x_2.a_2 urlBuilder = new x_2.a_2();
        urlBuilder.d(null, "https://api.example/");

        x_2 baseUrl = urlBuilder.a();

        List<String> pathSegs = baseUrl.g;
        // The last path segment must be empty, meaning the URL ends in "/". If not, the exception
        // escapes the static initializer and ApiClient fails to load.
        if (!"".equals(pathSegs.get(pathSegs.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        // wd.k_2 is added before vd.a_2, so it comes earlier in the final converter list.
        converterFactories.add(new wd.k_2());
        converterFactories.add(new vd.a_2(gsonBuilder));

        // Make a defensive copy of the adapters and add the default Call adapter.
        Executor callbackExecutor = platform.a();
        List<ud.c_2.a_2> callAdapterFactories2 = new ArrayList<>(callAdapterFactories);
        ud.g_2 defaultCallAdapterFactory = new ud.g_2(callbackExecutor);
        // When platform.a is true, ud.e_2.a is placed ahead of the default factory; otherwise only
        // the default factory is appended.
        callAdapterFactories2.addAll(platform.a ? Arrays.asList(ud.e_2.a, defaultCallAdapterFactory) : Collections.singletonList(defaultCallAdapterFactory));

        // Make a defensive copy of the converters.
        List converterFactories2 = new ArrayList<>(1 + converterFactories.size() + (platform.a ? 1 : 0));

        // Add the built-in converter factory first.
        converterFactories2.add(new ud.a_2());
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(platform.a ? Collections.singletonList(ud.q_2.a) : Collections.emptyList());

        // Wrapped so the lists handed on cannot be changed through these references.
        List unmodifiableConverterFactories = Collections.unmodifiableList(converterFactories2);
        List<ud.c_2.a_2> unmodifiableCallAdapterFactories = Collections.unmodifiableList(callAdapterFactories2);
        retrofit = new ud.b0_2(okHttpClient, baseUrl, unmodifiableConverterFactories, unmodifiableCallAdapterFactories, callbackExecutor, false);
    }


}
