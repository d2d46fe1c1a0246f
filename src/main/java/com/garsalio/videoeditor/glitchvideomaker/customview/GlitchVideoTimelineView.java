/*
 * Draws a timeline that scrolls sideways around currentTime, and lets the user scrub it or drag
 * trim handles by touch. onDraw turns times into pixels using visibleDuration / viewWidth. It
 * draws media thumbnails in the middle band, then filter bars near the bottom, then a white ruler
 * with ticks and labels and a red center line on top. onTouchEvent pauses the callback's players
 * on touch down, changes currentTime or the first media's startTime or endTime on move, and seeks
 * and resumes on touch up. A touch needs callback set, and in TRIM mode it needs a prior TRIM draw
 * so the handle rectangles exist.
 */
package com.garsalio.videoeditor.glitchvideomaker.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import callback.TimelineCallback;

import com.google.android.exoplayer2.SimpleExoPlayer;

import labels.FilterLabels;

import java.util.ArrayList;
import java.util.List;

import model.EffectEntry;
import model.TouchRecord;

public class GlitchVideoTimelineView extends SurfaceView {

  public TimelineCallback callback;
  /**
   * Ticks whose time in ms divides evenly by this get a longer mark and a seconds label, so 10000
   * labels every 10 s.
   */
  public int labelInterval = 10000;
  /**
   * The time in ms shown under the red center line; the visible window is currentTime ±
   * visibleDuration / 2.
   */
  public long currentTime = 0;
  public List<TouchRecord> filterUsedList = new ArrayList<>();
  public List<EffectEntry> mediaList = new ArrayList<>();
  public EditMode mode = EditMode.TRIM;
  /**
   * Spacing in ms between ruler ticks.
   */
  public int tickStep = 2000;
  public TouchRecord tempFilterUsed;

  public EditMode getMode() {
    return mode;
  }

  public void setMode(EditMode mode) {
    this.mode = mode;
  }

  /**
   * currentTime at ACTION_DOWN; scroll moves are measured from it.
   */
  public long scrollStartTime = 0;

  /**
   * Milliseconds spanned by the full view width; 60000 over 600 px gives 100 ms per pixel.
   */
  public int visibleDuration = 60000;

  public void setCurrentTime(long currentTime) {
    this.currentTime = currentTime;
  }

  public void setFilterUsedList(List<TouchRecord> filterUsedList) {
    this.filterUsedList = filterUsedList;
  }

  public void setMediaList(List<EffectEntry> media) {
    this.mediaList = media;
  }

  public GlitchVideoTimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // SurfaceView skips onDraw by default, so without this nothing in onDraw would be drawn.
    setWillNotDraw(false);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // viewWidth is the divisor in every time-to-pixel conversion, so drawing and dragging use the
    // latest size.
    viewWidth = w;
    viewHeight = h;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public Rect leftHandleRect, rightHandleRect;
  public int viewWidth, viewHeight;

  /**
   * startTime is the time at the left edge. A filter from 30000 to 35000 with the left edge at 0
   * and 100 ms per pixel spans x 300 to 350. filterUsed must be non-null.
   */
  public final void drawFilterRange(Canvas canvas, long startTime, TouchRecord filterUsed) {
    long start = filterUsed.startTime;
    long end = filterUsed.endTime;
    long start2 = start - startTime;
    long end2 = end - startTime;
    float timePerPixel = (float) visibleDuration / viewWidth;
    int left1 = (int) (start2 / timePerPixel);
    int right1 = (int) (end2 / timePerPixel);
    // The filter bar occupies 85%–95% of the view height, below the media strip. effectIndex must
    // be a valid index into filterColors.
    fillRect(canvas, new Rect(left1, (int) (viewHeight * 0.85), right1, (int) (viewHeight * 0.95f)), Color.parseColor(FilterLabels.filterColors[filterUsed.effectIndex]));
  }

  @Override
  public final void onDraw(Canvas canvas) {
    int i = 0;
    for (EffectEntry mediaEntry : mediaList) {
      // Only media overlapping the visible window are drawn.
      if (mediaEntry.offset < currentTime + visibleDuration / 2 && mediaEntry.offset + mediaEntry.endTime > currentTime - visibleDuration / 2) {
        // Get the trimmed start and end times of the current media
        long start = mediaEntry.offset + mediaEntry.startTime;
        long end = mediaEntry.offset + mediaEntry.endTime;

        // Adjust the start and end times to fit within the visible area of the timeline
        start -= currentTime - visibleDuration / 2;
        end -= currentTime - visibleDuration / 2;
        // Untrimmed span of the media
        long start2 = mediaEntry.offset - (currentTime - visibleDuration / 2);
        long end2 = start2 + mediaEntry.duration;

        // Calculate the positions on the X axis for the start and end of the media

        float timePerPixel = (float) visibleDuration / viewWidth;
        int left = (int) (start / timePerPixel);
        int right = (int) (end / timePerPixel);
        int left1 = (int) (start2 / timePerPixel);
        int right1 = (int) (end2 / timePerPixel);

        // Define the top and bottom positions on the Y axis for the media
        int top = (int) (viewHeight * 0.25);
        // The media band covers 25% to 75% of the view height.
        int bottom = top + viewHeight / 2;

        Rect rect = new Rect(left, top, right, bottom);
        Rect totalRect = new Rect(left1, top, right1, bottom);

        // Draw the bitmap for the current media
        Bitmap thumbnail = mediaEntry.thumbnail;
        // TRIM stretches the full thumbnail over the untrimmed span, then shades left1 to left and
        // right to right1 with 200-alpha black.
        if (mode == EditMode.TRIM) {
          canvas.drawBitmap(
              thumbnail,
              new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight()),
              totalRect,
              null
          );
          fillRect(canvas, new Rect(left1, top, left, bottom), Color.argb(200, 0, 0, 0));
          fillRect(canvas, new Rect(right, top, right1, bottom), Color.argb(200, 0, 0, 0));
        } else {
          // The other modes crop the thumbnail in proportion to the trim. With duration 10000,
          // startTime 2000, endTime 8000 and width 500, the source is x 100 to 400.
          canvas.drawBitmap(
              thumbnail,
              new Rect(
                  (int) ((float) mediaEntry.startTime / mediaEntry.duration * thumbnail.getWidth()) + 0,
                  0,
                  thumbnail.getWidth() - (int) ((float) (mediaEntry.duration - mediaEntry.endTime) / mediaEntry.duration * thumbnail.getWidth()),
                  thumbnail.getHeight()
              ),
              rect,
              null
          );
        }
        // i counts every entry, visible or not, so only mediaList's first entry gets handles. This
        // matches onTouchEvent, which edits only index 0.
        if (mode == EditMode.TRIM && i == 0) {
          long startTime = currentTime - visibleDuration / 2;
          float timePerPixel1 = (float) visibleDuration / viewWidth;
          int left2 = (int) ((mediaEntry.offset + mediaEntry.startTime - startTime) / timePerPixel1);
          int right2 = (int) ((mediaEntry.offset + mediaEntry.endTime - startTime) / timePerPixel1);
          int handleTop = (int) (viewHeight * 0.22);
          int handleBottom = (int) (viewHeight * 0.56 + handleTop);
          // The drawn bars are 2% of the height wide and sit just outside the trimmed edges.
          int leftEdge = left2 - (int) (viewHeight * 0.02);

          Rect leftRect = new Rect(leftEdge, handleTop, left2, handleBottom);
          // The hit area reaches 20% of the height on each side of the edge, much wider than the
          // drawn bar.
          leftHandleRect = new Rect(left2 - (int) (viewHeight * 0.2), handleTop, left2 + (int) (viewHeight * 0.2), handleBottom);
          fillRect(canvas, leftRect, Color.YELLOW);
          // The knob is centered about 0.47 of the height down, with a radius of 0.07 of the
          // height.
          drawRoundedYellowRect(canvas, leftEdge, handleTop);
          Rect rightRect = new Rect(right2, handleTop, right2 + (int) (viewHeight * 0.02), handleBottom);
          rightHandleRect = new Rect(right2 - (int) (viewHeight * 0.2), handleTop, right2 + (int) (viewHeight * 0.2), handleBottom);
          fillRect(canvas, rightRect, Color.YELLOW);
          drawRoundedYellowRect(canvas, right2, handleTop);
        }

      }
      ++i;
    }

    // Filter bars are drawn after the media so they cover them. The ruler and center line are
    // drawn last so they cover everything.
    long startTime = currentTime - visibleDuration / 2;
    for (TouchRecord filterUsed : filterUsedList) {
      drawFilterRange(canvas, startTime, filterUsed);
    }
    // tempFilterUsed is drawn on every frame, so it must be set through setFilterUsedTemp before
    // the first draw.
    drawFilterRange(canvas, startTime, tempFilterUsed);

    fillRect(canvas, new Rect(0, 0, viewWidth, (int) (viewHeight * 0.2)), Color.argb(255, 255, 255, 255));
    fillRect(canvas, new Rect(viewWidth / 2, 0, viewWidth / 2 + 2, viewHeight), Color.RED);
    long start = currentTime - visibleDuration / 2;
    float timePerPixel = (float) visibleDuration / viewWidth;
    // Rounds down to a tick boundary; a start of 61500 with tickStep 2000 gives 60000. lastTick
    // adds one extra step so the right edge is covered.
    long firstTick = start - start % tickStep;
    long lastTick = firstTick + visibleDuration + tickStep;
    for (long time = firstTick; time <= lastTick; time += tickStep) {
      int left = (int) ((time - start) / timePerPixel);
      // Labels sit only on tick positions, so a time is labelled only if it is a multiple of both
      // tickStep and labelInterval. For example, 60000 is labelled "60".
      if (time % labelInterval == 0) {
        fillRect(canvas, new Rect(left, (int) (viewHeight * 0.15), left + 4, (int) (viewHeight * 0.2)), Color.GRAY);
        String labelText = (time / 1000) + "";
        int labelHeight = (int) (viewHeight * 0.1);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        // The text size is in pixels, not scaled for screen density.
        textPaint.setTextSize(12);
        canvas.drawText(labelText, left, labelHeight, textPaint);
        continue;
      }
      fillRect(canvas, new Rect(left, (int) (viewHeight * 0.15), left + 2, (int) (viewHeight * 0.2)), Color.GRAY);
    }
  }

  /**
   * The finger position at ACTION_DOWN; every move delta is x minus its x.
   */
  public PointF touchStartPoint;
  /**
   * The trim value being dragged, as it was at ACTION_DOWN.
   */
  public long dragStartTime;
  private static final int DRAG_LEFT = 1;
  private static final int DRAG_RIGHT = 2;
  private static final int DRAG_MOVE = 3;
  /**
   * Selects which value an ACTION_MOVE changes: the scroll position, or the first media's
   * startTime or endTime.
   */
  public int dragTarget = DRAG_MOVE;

  @Override
  public final boolean onTouchEvent(
      MotionEvent event
  ) {

    float x = event.getX();
    float y = event.getY();
    int action = event.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      touchStartPoint = new PointF(x, y);
      // The default is scrolling, and only TRIM mode checks the handles. The left handle is
      // checked first, so where the two hit areas overlap on a short clip, the left one wins.
      dragTarget = DRAG_MOVE;

      if (mode == EditMode.TRIM) {
        if (leftHandleRect.contains((int) x, (int) y)) {
          dragTarget = DRAG_LEFT;
          dragStartTime = mediaList.get(0).startTime;
        } else if (rightHandleRect.contains((int) x, (int) y)) {
          dragTarget = DRAG_RIGHT;
          dragStartTime = mediaList.get(0).endTime;
        }
      }
      // 记录触碰时的时间
      scrollStartTime = currentTime;
      // Pause playback while scrubbing, remembering whether it was playing
      TimelineCallback playerCallback = callback;
      // Saved so that ACTION_UP resumes only if the player was running before the touch.
      playerCallback.wasPlaying = playerCallback.player.getPlayWhenReady();
      playerCallback.player.setPlayWhenReady(false);
      SimpleExoPlayer extraPlayer = playerCallback.extraPlayer;
      if (extraPlayer != null) {
        extraPlayer.setPlayWhenReady(false);
      }
    } else if (action == MotionEvent.ACTION_UP) {
      // A trim drag leaves currentTime unchanged, so this seeks back to the position before the
      // touch.
      long time = currentTime;
      TimelineCallback playerCallback = callback;
      playerCallback.player.seekTo(time);
      SimpleExoPlayer seekPlayer = playerCallback.extraPlayer;
      if (seekPlayer != null) {
        seekPlayer.seekTo(time);
      }
      if (playerCallback.wasPlaying) {
        playerCallback.player.setPlayWhenReady(true);
        SimpleExoPlayer extraPlayer = playerCallback.extraPlayer;
        if (extraPlayer != null) {
          extraPlayer.setPlayWhenReady(true);
        }
      }
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (dragTarget == DRAG_MOVE) {
        // 计算触碰位置对应的时间
        float timeDelta = x - touchStartPoint.x;
        // The sign is inverted so the content follows the finger. Dragging 100 px right at 100 ms
        // per pixel lowers currentTime by 10000. Only 0 bounds it.
        long newScrollTime = scrollStartTime - (long) (timeDelta * ((float) visibleDuration / viewWidth));
        currentTime = newScrollTime;
        if (currentTime < 0) {
          currentTime = 0;
        }
      } else if (dragTarget == DRAG_LEFT) {
        // 计算触碰位置对应的时间
        float timeDelta = x - touchStartPoint.x;
        // Unlike scrolling, the delta is added, so the handle moves with the finger.
        long newScrollTime = dragStartTime + (long) (timeDelta * ((float) visibleDuration / viewWidth));
        // startTime is clamped to 0 and to endTime.
        if (newScrollTime < 0) {
          newScrollTime = 0;
        }
        if (newScrollTime > mediaList.get(0).endTime) {
          newScrollTime = mediaList.get(0).endTime;
        }
        // This writes straight into the shared EffectEntry; the view does not redraw itself here.
        mediaList.get(0).startTime = newScrollTime;
      } else if (dragTarget == DRAG_RIGHT) {
        // 计算触碰位置对应的时间
        float timeDelta = x - touchStartPoint.x;
        long newScrollTime = dragStartTime + (long) (timeDelta * ((float) visibleDuration / viewWidth));
        // endTime is clamped to the clip duration and to startTime.
        if (newScrollTime > mediaList.get(0).duration) {
          newScrollTime = mediaList.get(0).duration;
        }
        if (newScrollTime < mediaList.get(0).startTime) {
          newScrollTime = mediaList.get(0).startTime;
        }
        mediaList.get(0).endTime = newScrollTime;
      }
    }
    // Every event is consumed, so the later MOVE and UP events of the gesture keep arriving.
    return true;
  }

  /**
   * A new Paint is made on each call.
   */
  public final void fillRect(Canvas canvas, Rect rect, int color) {
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);
    canvas.drawRect(rect, paint);
  }

  private void drawRoundedYellowRect(Canvas canvas,
      int sX,
      int y) {
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.YELLOW);
    // The circle is offset 0.005 of the height right of sX and 0.25 of the height below y.
    canvas.drawCircle((int) (viewHeight * 0.005 + sX), (int) (viewHeight * 0.25 + y), (int) (viewHeight * 0.07), paint);
  }

  public void setCallback(TimelineCallback callback) {
    this.callback = callback;
  }

  public void setFilterUsedTemp(TouchRecord tempFilterUsed) {
    this.tempFilterUsed = tempFilterUsed;
  }

  /**
   * Only TRIM changes behavior in this class; the other modes draw cropped clips and allow only
   * scrolling.
   */
  public enum EditMode {
    EFFECT,
    FILTER,
    TRIM,
    MUSIC
  }
}
