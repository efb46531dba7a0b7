/*
 * ActiveAndroid row in table activity_info that holds an entry's name, path, path code, and start
 * and end dates as strings.
 */
package com.privilix.video.hdmi.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "activity_info", id = "_id")
public class ActivityInfo extends Model {
    @Column
    public String name;
    @Column
    public String path;
    @Column(name = "path_code")
    public String pathCode;
    @Column
    public String dateStart;
    @Column
    public String dateEnd;
}
