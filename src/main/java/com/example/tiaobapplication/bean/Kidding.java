package com.example.tiaobapplication.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One joke from the joke service, with the note the user adds when saving it as a favourite.
 * Stored by LitePal, and passed between activities as a Serializable Intent extra.
 */
public class Kidding extends LitePalSupport implements Serializable {

    private String content;

    private long unixtime;

    private String updatetime;

    /**
     * Matched by the favourites search, which queries the column by this name.
     */
    private String note;

    /**
     * Used by LitePal when it reads records back from the database.
     */
    public Kidding() {
    }

    /**
     * The note stays null until setNote is called; the saved favourite gets the note the user
     * typed.
     */
    public Kidding(String content, long unixtime, String updatetime) {
        this.content = content;
        this.unixtime = unixtime;
        this.updatetime = updatetime;
    }

    public String getContent() {
        return content;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
