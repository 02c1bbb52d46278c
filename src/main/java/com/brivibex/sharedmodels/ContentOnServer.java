/*
 * Describes one playlist item sent by the server: its id, type code, link, duration and position.
 * Items compare by Index, so sorting a list puts it in playlist order.
 */
package com.brivibex.sharedmodels;

public class ContentOnServer implements Comparable<ContentOnServer> {
    public String Id;
    public String localPath = "";
    public int Type;
    public String Link;
    public int Duration;
    /**
     * The constructor does not set this, so it stays 0 unless deserialization or an assignment
     * fills it.
     */
    public int Index;

    public ContentOnServer(String id,int type, String link, int duration){
        Id = id;
        Type = type;
        Link = link;
        Duration = duration;
    }



    public Integer getIndex(){
        return this.Index;
    }


    @Override
    public int compareTo(ContentOnServer o) {
        return this.getIndex().compareTo(o.getIndex());
    }

    public static class contentType{
        public static final int image = 0;
        public static final int video = 1;
        public static final int text = 2;
    }
}
