package app.home;

import walking.workout.weightloss.new_you_fragment.model.Base2;

public interface StoryService {

    /**
     * productId is sent under the name "type" and appLang under "lang".
     */
    @xd.f_2("/story-console/get-stories-api.php")
    ud.b_2<Base2> getStories(@xd.t_2("page") String page,
                                     @xd.t_2("type") String productId,
                                     @xd.t_2("appname") String appname,
                                     @xd.t_2("lang") String appLang);


}
