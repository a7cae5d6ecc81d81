/*
 * Plays several unrelated interface roles from one object. Each constructor fixes type and, for
 * most types, supplies data. Each interface method casts data to what its own role needs, so
 * calling a method on a holder built for a different role throws ClassCastException. getInstance
 * keeps one lazily made type 0 holder. Two static helpers turn a Bundle into a JSON breadcrumb and
 * rethrow checked exceptions unchecked.
 */
package app.home;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import e6.k4_2;
import e6.n4_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ads.internal.ac1;
import ads.internal.e40;
import ads.internal.g30;

// One object serving several callback roles; "type" selects the role and what "data" holds.
public class TypedHolder implements e40 , ac1 , g5.i_2 ,
        q6.a_2 , n4_2, q6.m_2,
        m8.b_2 ,n8.b_2{

    public static TypedHolder instance;

    public TypedHolder(int type) {
        this.type=type;

        // Types 4 and 11 leave data null; 10 gets a one-count latch, 13 a Hashtable, 14 a qc.a_2
        // after calling its a(), 15 an id.i_2 with 5 and five minutes, 16 a LinkedHashSet. Every
        // other type, 0 included, gets an i3.f_2 after g(s2.k_2.d).
        switch (type){
            case 4:
            case 11:
                break;
            case 10:
                // The first of d, h or j releases any waiter, and later calls do nothing because
                // the count stays at zero.
                data=new CountDownLatch(1);
                break;
            case 13:
                data=new Hashtable<>();
                break;
            case 14: {
                qc.a_2 component=new qc.a_2();
                data=component;
                component.a();
                break;
            }
            case 15:

                data=new id.i_2(hd.d_2.h,5,
                5L, TimeUnit.MINUTES);
                break;
            case 16:
                data=new LinkedHashSet<>();
                break;
            default: {
                i3.f_2 future=new i3.f_2();
                data=future;
                future.g(s2.k_2.d);
                break;
            }



        }

    }

    public TypedHolder(int size, long duration, TimeUnit timeUnit) {
        // Ends as type 15, like the type-only constructor, but with the caller's size and duration
        // in place of 5 and five minutes.
        this(new id.i_2(hd.d_2.h, size, duration, timeUnit));
    }

    public TypedHolder(j4.g_2 mManager)
    {
        this.type=5;
        this.data= mManager;

    }
    public TypedHolder(id.i_2 scheduler){
        type=15;
        data=scheduler;
    }
    public TypedHolder(x5.k_2 provider11){
        type=8;
        data=provider11;
    }



    public TypedHolder(x5.j_2 zoneProvider) {
        type=7;
        this.data=zoneProvider;

    }

    public TypedHolder(k4_2 projectDatabase) {
        type=9;
        this.data=projectDatabase;
    }

    public TypedHolder(WorkDatabase workDatabase) {

        type=2;
        data=workDatabase;
    }

    public TypedHolder(r4.e_2 firebaseGoogleSaveInstace) {
        this.type=6;
        data=firebaseGoogleSaveInstace;
    }
    public TypedHolder(l4.l_2 mlayoutEditorController) {
        this.type=3;
        data=mlayoutEditorController;
    }

    public TypedHolder(d3.d_2 credentialsStore) {
        this.type=12;
        data=credentialsStore;
    }

    public int type;
    public Object data;


    @Override
    public Object a() {
        switch (type){
            case 4:
                return data;
            default:
                k4_2 loader=(k4_2)data;
                // Column 0 of each row becomes a key and column 1 its value; a repeated key keeps
                // the later row's value.
                Cursor cursor = loader.a.query(loader.b, k4_2.i, null, null, null);
                if (cursor == null) {
                    return Collections.emptyMap();
                }
                Map map;
                try {
                    int count = cursor.getCount();
                    // Returning here still runs the finally block, so the cursor is closed on the
                    // empty path too.
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    if (count <= 256) {
                        map = new q.a_2<>(count);
                    } else {
                        // Capacity equal to the row count with load factor 1.0 fits all entries
                        // without a resize; for example, 300 rows get a 512-slot table.
                        map = new HashMap<>(count, 1.0F);
                    }
                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
                return map;
        }
    }

    @Override
    public void b(Object client, Object taskSource) {
        try {
            i5.b_2 gmsClient = (x5.c_2) client;
            q6.j_2 completionSource = (q6.j_2) taskSource;
            x5.e_2 service = (x5.e_2) gmsClient.v();
            y4.c_2 request = new y4.c_2(null, null);
            x5.i_2 callback = new x5.i_2(completionSource);
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.r);
            // The 1 marks that a non-null parcelable follows, as AIDL-generated stubs expect
            // before writeToParcel.
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                service.b.transact(1, parcel, reply, 0);
                // Rethrows any exception the remote side wrote into the reply; the finally block
                // still recycles both parcels.
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void c(int type, long curTime) {


        j4.g_2 manager=(j4.g_2)data;
        long duration = System.currentTimeMillis() - curTime;
        manager.x.d(type,duration);

    }

    @Override
    public void f(int type, long curTime,String message) {


        j4.g_2 manager=(j4.g_2)data;
        long duration = System.currentTimeMillis() - curTime;
        manager.x.f(type, duration, null, null, null, message);

    }

    @Override
    public Object g(q6.i_2 inTask) {



        x5.k_2 mProvider= (x5.k_2) data;
        // The status code matters only when inTask.p() and inTask.n() are both false and
        // inTask.k() is an f5.a_2; otherwise inTask comes back unchanged.
        if (!inTask.p() && !inTask.n()) {
            Exception exception = inTask.k();
            if (exception instanceof f5.a_2) {
                int statusCode = ((f5.a_2)exception).b.r;
                // Codes 43001, 43002, 43003 and 17 switch to mProvider.b.a(). Codes 43000 and 15
                // swap in q6.l_2.d of a fixed-message Exception. For example, code 8 returns the
                // original task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    Exception error;
                    if (statusCode == 43000) {
                        error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                    } else {
                        if (statusCode != 15) {
                            return inTask;
                        }

                        error = new Exception("The operation to get app set ID timed out. Please try again later.");
                    }
                    inTask = q6.l_2.d(error);
                } else {
                    inTask = mProvider.b.a();
                }
            }
        }

        return inTask;


    }



    /**
     * Synchronized, so concurrent first calls still build only one holder, of type 0.
     */
    public static synchronized TypedHolder getInstance(){
        if(instance==null){
            instance=new TypedHolder(0);
        }
        return instance;
    }

    /**
     * Needs a type 2 holder; the transaction's result must be a Number, and its int value is
     * returned.
     */
    public int genId(int minId, int maxId) {
        Object result;
        result = ((WorkDatabase)data).runInTransaction(new i2.h_2(this, minId, maxId));
        return ((Number)result).intValue();
    }




    @Override
    public void i(n8.a_2 firebaseCrashlyticsController) {
        data=firebaseCrashlyticsController;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }

    }

    public static final String BREADCRUMB_PREFIX = "$A$:";
    public static final String TAG = "FirebaseCrashlytics";
    @Override
    public void k(String name, Bundle bundle) {
        n8.a_2 fc= (n8.a_2)data;
        if (fc != null) {
            try {
                String breadcrumb = bundleToJson(name, bundle);
                fc.a( BREADCRUMB_PREFIX + breadcrumb);
            } catch (JSONException e) {
                Log.w(TAG, "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }

    }

    final static String BREADCRUMB_NAME = "name";
    final static String BREADCRUMB_PARAMS = "parameters";

    /**
     * Name "click" with a bundle holding language "en" gives
     * {"name":"click","parameters":{"language":"en"}}; a null bundle throws NullPointerException,
     * which k does not catch.
     */
    public static String bundleToJson(String name, Bundle bundle) throws JSONException {
        final JSONObject params = new JSONObject();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        final JSONObject json = new JSONObject();
        json.put(BREADCRUMB_NAME, name);
        json.put(BREADCRUMB_PARAMS, params);
        return json.toString();
    }
    public v8.b_2 parseSettings(JSONObject settingsJson) {
        try {
            final int settingsVersion = settingsJson.getInt("settings_version");
            final v8.e_2 settingsSpiCall;

            // Version 3 picks v8.h_2, and any other number logs an error and uses v8.a_2. A
            // missing settings_version makes getInt throw, and the exception is rethrown
            // unchecked. data must be a d3.d_2, as in type 12 holders.
            switch (settingsVersion) {
                case 3:
                    settingsSpiCall = new v8.h_2();
                    break;
                default:
                    Log.e(TAG,
                            "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". "
                                    + "Using default settings values.", null);
                    settingsSpiCall = new v8.a_2();
                    break;
            }
            return settingsSpiCall.a( (d3.d_2) data, settingsJson);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }
    @Override
    public void d() {
        ((CountDownLatch)data).countDown();
    }
    @Override
    public void e(boolean enabled) {

        g30 listener = ((l4.l_2)data).s;
        if(listener!=null)
            listener.h0();

    }

    /**
     * Like d, both h and j release the type 10 latch, whether a result or an exception arrives.
     */
    @Override
    public void h(Object o) {
        ((CountDownLatch)data).countDown();
    }

    @Override
    public void j(Exception e) {
        ((CountDownLatch)data).countDown();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so no throws clause is needed; the
        // method never returns, and throw sneakyThrow(t) only satisfies the compiler's flow
        // analysis.
        throw (T) thrown;
    }
}
