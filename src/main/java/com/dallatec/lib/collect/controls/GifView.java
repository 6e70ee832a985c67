/*
 * Loops an animated image decoded with android.graphics.Movie from a raw resource.
 * setMovieResource loads it and resets the start time, and onMeasure sizes the view to the movie.
 * onDraw picks the frame from the elapsed time and invalidates itself, so it keeps redrawing while
 * visible.
 */
package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放一个 GIF 资源（raw）的视图，循环播放。
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Zero marks the movie as not started, so the next onDraw takes its own time as frame
        // zero.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0) {
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While hidden, this returns before invalidate, so no further frames are requested.
        if (movie == null || getVisibility() != VISIBLE) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration falls back to 1000 so the modulo never divides by zero. The elapsed time
        // wraps by the duration: with an 800 ms movie, 2000 ms after the start gives frame time
        // 400.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        invalidate();
    }
}
