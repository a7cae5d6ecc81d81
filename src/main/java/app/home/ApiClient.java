/*
 * Builds one Retrofit instance when the class loads. It runs on an OkHttp client that logs each
 * call and uses Gson to turn JSON bodies into objects. Callers reach it through the static
 * retrofit field.
 */
package app.home;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();

    public static Retrofit retrofit;

    static {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY writes request and response headers and bodies to the log in full.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The logger is an application interceptor, so it sees each call once.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        // The base URL must end in "/", or build() throws and ApiClient fails to load.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }


}
