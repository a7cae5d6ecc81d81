/*
 * Collects one video's trimmed, non-blank tags from a JSON array; the class is Serializable.
 */
package community;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class VideoTags implements Serializable {
    public ArrayList<String> tags;

    public VideoTags(){
        tags = new ArrayList<String>();
    }

    /**
     * Looks only at the first 14 array positions, so blank entries count toward the limit. An
     * exception stops the scan and keeps the tags already added.
     */
    public void addTags(JSONArray array){
        try{
            int t = 0;
            while (t<array.length() && t <14){
                String tag = array.getString(t).trim();
                if(!tag.isEmpty()){
                    tags.add(tag);
                }
                t++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
