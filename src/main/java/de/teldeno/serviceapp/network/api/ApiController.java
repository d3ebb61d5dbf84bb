package de.teldeno.serviceapp.network.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ServiceAppApplication;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentGroup;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.model.ScanResult;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.model.WebPage;
import de.teldeno.serviceapp.network.HttpClientFactory;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Dispatcher;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Creates the calls to the app's server. The base URL is the string resource api_base_url; the
 * callbacks of the calls run on the main thread.
 */
public class ApiController {

    private static ApiController ourInstance;

    private final ApiService mApiService;

    public static ApiController getInstance() {
        if (ourInstance == null)
            ourInstance = new ApiController();

        return ourInstance;
    }

    private ApiController() {
        // Dates such as the warranty start arrive as "2019-03-15".
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .registerTypeAdapter(ScanResult.class, new ScanResultDeserializer())
                .create();

        Handler mainHandler = new Handler(Looper.getMainLooper());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServiceAppApplication.getInstance().getString(R.string.api_base_url))
                .client(HttpClientFactory.getClient(Build.VERSION.SDK_INT, new Dispatcher()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(mainHandler::post)
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    public Call<List<DocumentationTechnology>> requestDocumentationTechnologies() {
        return mApiService.getTechnologies();
    }

    public Call<List<DocumentGroup>> requestDocuments(String technologyTitle) {
        return mApiService.getDocuments(technologyTitle);
    }

    public Call<List<Document>> searchDocuments(String term) {
        return mApiService.searchDocuments(term);
    }

    public Call<List<String>> requestContinents() {
        return mApiService.getContinents();
    }

    public Call<List<String>> requestCountries(String continent) {
        return mApiService.getCountries(continent);
    }

    public Call<List<ServiceLocation>> requestLocations() {
        return mApiService.getLocations();
    }

    public Call<List<ServiceLocation>> requestLocations(String continent, String country) {
        return mApiService.getLocations(continent, country);
    }

    /**
     * Asks the server what the scanned text (a URL) stands for: a product or a web page. An
     * unknown code is answered with HTTP 400 and error code 1000.
     */
    public Call<ScanResult> requestScanResult(String url) {
        return mApiService.getScanResult(url);
    }

    interface ApiService {

        @GET("technologies")
        Call<List<DocumentationTechnology>> getTechnologies();

        @GET("documents")
        Call<List<DocumentGroup>> getDocuments(@Query("technology") String technologyTitle);

        @GET("search")
        Call<List<Document>> searchDocuments(@Query("term") String term);

        @GET("continents")
        Call<List<String>> getContinents();

        @GET("countries")
        Call<List<String>> getCountries(@Query("continent") String continent);

        @GET("locations")
        Call<List<ServiceLocation>> getLocations();

        @GET("locations")
        Call<List<ServiceLocation>> getLocations(@Query("continent") String continent, @Query("country") String country);

        @GET("scan")
        Call<ScanResult> getScanResult(@Query("url") String url);
    }

    /**
     * The scan answer is an object with either "productInformation" or "webPage"; the one that is
     * absent stays null in the ScanResult.
     */
    private static class ScanResultDeserializer implements JsonDeserializer<ScanResult> {

        @Override
        public ScanResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            ProductInformation productInformation = context.deserialize(jsonObject.get("productInformation"), ProductInformation.class);
            WebPage webPage = context.deserialize(jsonObject.get("webPage"), WebPage.class);
            return new ScanResult(productInformation, null, webPage);
        }
    }

    /**
     * A non-2xx answer of the server. The error code and message come from the JSON error body
     * {"errorCode": 1000, "message": "..."}; the message is never null.
     */
    public static class ApiCallException extends Exception {

        private final int mStatusCode;
        private final int mErrorCode;

        public ApiCallException(int statusCode, int errorCode, String message) {
            super(message);
            mStatusCode = statusCode;
            mErrorCode = errorCode;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }
}
