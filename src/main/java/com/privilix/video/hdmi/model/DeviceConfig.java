/*
 * Keeps one stored row of output settings. get returns the first saved row, or an unsaved default
 * when there is none. hasInit reports whether any row exists.
 */
package com.privilix.video.hdmi.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "device_config", id = "_id")
public class DeviceConfig extends Model {
    @Column
    public int orientation;
    @Column
    public int width;
    @Column
    public int height;
    @Column
    public int bitrate;

    public static DeviceConfig get(){
        Select q = new Select();
        List<DeviceConfig> l = null;
        try{
            l = q.from(DeviceConfig.class).execute();
        }catch(Exception e){}
        DeviceConfig result = null;
        if(l != null && l.size()>0){
            result = l.get(0);
        }else{
            result = new DeviceConfig();
            // This default is never saved here, so hasInit stays false until a caller saves it.
            result.reset();
        }
        return result;
    }

    public static boolean hasInit(){
        Select q = new Select();
        List<DeviceConfig> l = null;
        try{
            l = q.from(DeviceConfig.class).execute();
        }catch(Exception e){}
        return l!=null && l.size()>0;
    }

    /**
     * Sets bitrate 0 and a 1280x720 frame. Orientation is left as it was.
     */
    public void reset(){
        bitrate = 0;
        width = 1280;
        height = 720;
    }
}
