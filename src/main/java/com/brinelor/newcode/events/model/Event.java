/*
 * Immutable event record whose seven strings are set once in the constructor; EventAdapter reads
 * every one of them.
 */
package com.brinelor.newcode.events.model;

/**
 * One event of the events list.
 */
public class Event {

    private final String title;
    private final String lecturer;
    private final String date;
    /**
     * The constructor takes date before time. Both are kept as plain strings, and nothing here
     * parses them.
     */
    private final String time;
    private final String venue;
    private final String image;
    private final String description;

    public Event(String title, String lecturer, String date, String time, String venue, String image, String description) {
        this.title = title;
        this.lecturer = lecturer;
        this.date = date;
        this.time = time;
        this.venue = venue;
        this.image = image;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
