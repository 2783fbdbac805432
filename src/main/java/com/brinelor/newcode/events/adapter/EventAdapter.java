/*
 * Binds Event items as cards showing the title, the lecturer in the author line and the image,
 * paged through the RecyclerView passed in. A tap copies the event into EventDetails' static
 * fields and opens that screen.
 */
package com.brinelor.newcode.events.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;

import com.brinelor.newcode.events.activity.EventDetails;
import com.brinelor.newcode.events.model.Event;

import java.util.List;

/**
 * Event rows; a tap copies the event into EventDetails and opens it.
 */
public class EventAdapter extends CardAdapter<Event> {

    public EventAdapter(List<Event> events, RecyclerView recyclerView, Context context) {
        super(events, recyclerView, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, final Event event) {
        holder.titleView.setText(event.getTitle());
        // The author line of the shared card layout shows the lecturer here.
        holder.authorView.setText(event.getLecturer());
        loadImage(event.getImage(), holder.thumbnailView);
        holder.container.setOnClickListener(v -> {
            // EventDetails gets every field as a separate static, so all of them are written
            // before startActivity. They keep the last tapped event until the next tap.
            EventDetails.title = event.getTitle();
            EventDetails.lecturer = event.getLecturer();
            EventDetails.time = event.getTime();
            EventDetails.date = event.getDate();
            EventDetails.venue = event.getVenue();
            EventDetails.imageUrl = event.getImage();
            EventDetails.description = event.getDescription();
            context.startActivity(new Intent(context, EventDetails.class));
        });
    }
}
