/*
 * Declares one Retrofit GET call that fetches a page of stories as Base2, sending page, type, app
 * name and language as query parameters.
 */
package app.home;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import walking.workout.weightloss.new_you_fragment.model.Base2;

public interface StoryService {

    @GET("/story-console/get-stories-api.php")
    Call<Base2> getStories(@Query("page") String page,
                                     @Query("type") String productId,
                                     @Query("appname") String appname,
                                     @Query("lang") String appLang);


}
