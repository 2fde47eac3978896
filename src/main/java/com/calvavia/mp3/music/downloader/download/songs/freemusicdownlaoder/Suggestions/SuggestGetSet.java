package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Suggestions;

/**
 * One suggestion as JsonParse reads it from the suggest service.
 */
public class SuggestGetSet {

    /**
     * The text the suggestion stands for.
     */
    String name;

    public SuggestGetSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
