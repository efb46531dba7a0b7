/*
 * Gson model of the ingests response: a list of named servers, each carrying a URL template.
 */
package com.privilix.video.twitch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privilix.video.twitch.TwitchModel;

import java.util.List;

public class IngestsResponse implements TwitchModel {
    @Expose
    @SerializedName("ingests")
    private List<Ingest> ingests;

    public List<Ingest> getIngests() {
        return ingests;
    }

    public static class Ingest implements TwitchModel {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("url_template")
        private String urlTemplate;

        /**
         * Not mapped from JSON. TwitchAuth.fetchIngests fills it by substituting the stream key
         * into urlTemplate, and it stays null when the template is empty.
         */
        private String resolvedUrl;

        public String getName() {
            return name;
        }

        public String getUrlTemplate() {
            return urlTemplate;
        }

        public void setResolvedUrl(String url) {
            this.resolvedUrl = url;
        }

        public String getResolvedUrl() {
            return resolvedUrl;
        }
    }
}
