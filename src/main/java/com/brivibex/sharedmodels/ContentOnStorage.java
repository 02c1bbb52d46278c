/*
 * Tracks one downloaded file by id, source link and local path, and checks or deletes that file on
 * disk.
 */
package com.brivibex.sharedmodels;

import java.io.File;

public class ContentOnStorage {
    public String id;
    public String link;
    public String path;
    public int size = 0;
    private File file;


    /**
     * The File is built from path on first use and then cached, so later changes to path are not
     * seen.
     */
    public boolean existOnLocal(){
        if(file == null){
            file = new File(this.path);
        }

        // A file counts as present only if it exists and its length equals size.
        return (file.exists() && file.length() == size);
    }

    public void remove(){
        if(file == null){
            file = new File(this.path);
        }

        if(file.exists()){
            file.delete();
        }
    }
}
