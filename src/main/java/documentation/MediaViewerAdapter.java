/*
 * Extends the viewer library's adapter so that video items get a page with a thumbnail, a play
 * button and an ExoPlayer view, while image items use the library's own page. The view type of
 * each position decides which holder is created. The adapter's resume, destroy and page-change
 * notices are passed on to every attached MediaViewHolder, and VideoViewHolder turns them into
 * resuming, releasing or stopping its player. Each video holder owns one player, which is rebuilt
 * when needed after a release, and it switches between the thumbnail and player views through
 * setPlayingStatus.
 */
package documentation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stfalcon.frescoimageviewer.ImageViewerAdapter;
import com.stfalcon.frescoimageviewer.adapter.ViewHolder;

import custom.RotationFixedVideoListener;

import se.weltalor.android.tyra.R;

public class MediaViewerAdapter extends ImageViewerAdapter<MediaDisplayItem> {

    /**
     * View type for image pages; video pages use the video layout id as their type instead.
     */
    private static final int IMAGE_VIEW_TYPE = -1;

    public MediaViewerAdapter(Context context, ImageViewer.DataSet<MediaDisplayItem> dataSet,
                              ImageRequestBuilder imageRequestBuilder,
                              GenericDraweeHierarchyBuilder hierarchyBuilder) {

        super(context, dataSet, imageRequestBuilder, hierarchyBuilder);
    }

    @Override public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaViewHolder mViewHolder;
        // Any type other than the image type gets the video layout and holder, which share the
        // adapter's hierarchy and request builders.
        if (viewType == IMAGE_VIEW_TYPE) {
            mViewHolder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_display, parent, false);
            mViewHolder = new VideoViewHolder(view, getHierarchyBuilder(), getImageRequestBuilder());
        }
        return mViewHolder;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the item from the adapter's data set, so the position must lie within that list.
        final MediaDisplayItem item =
                (MediaDisplayItem) getDataSet().getData().get(position);

        return item.isVideo() ? R.layout.item_video_display : IMAGE_VIEW_TYPE;
    }

    @Override public void notifyResume() {
        super.notifyResume();

        // Resume, destroy and page-change notices reach only holders that are MediaViewHolder
        // instances.
        for (ViewHolder viewHolder : getAttachedViewHolders()) {
            if (viewHolder instanceof MediaViewHolder) {
                ((MediaViewHolder) viewHolder).onAppear();
            }
        }
    }

    @Override public void notifyDestroy() {
        super.notifyDestroy();

        for (ViewHolder viewHolder : getAttachedViewHolders()) {
            if (viewHolder instanceof MediaViewHolder) {
                ((MediaViewHolder) viewHolder).onDisAppear();
            }
        }
    }

    @Override
    public void notifyPageChanged(int pagePosition) {
        super.notifyPageChanged(pagePosition);

        for (ViewHolder viewHolder : getAttachedViewHolders()) {
            if (viewHolder instanceof MediaViewHolder) {
                ((MediaViewHolder) viewHolder).onPageChangeTo(pagePosition);
            }
        }
    }

    /**
     * Page for one video item. It shows the thumbnail and play button until playback starts, then
     * the player view.
     */
    private static class VideoViewHolder extends MediaViewHolder<MediaDisplayItem> {
        private AppCompatImageView btPlayButton;
        private SimpleExoPlayerView videoView;
        private ProgressBar progressBar;
        /**
         * Kept as fields so that playback listeners can be swapped when the same page is played
         * again.
         */
        private RotationFixedVideoListener videoListener;
        private ExoPlayer.EventListener eventListener;

        public VideoViewHolder(View itemView, GenericDraweeHierarchyBuilder hierarchyBuilder,
                               ImageRequestBuilder imageRequestBuilder) {
            super(itemView, hierarchyBuilder, imageRequestBuilder);

            btPlayButton = itemView.findViewById(R.id.bt_play_video);
            videoView = itemView.findViewById(R.id.vv_video_player);
            progressBar = itemView.findViewById(R.id.pb_video_loading);

            // The holder starts with a player attached. After releasePlayer clears it,
            // startVideoPlaying builds a new one.
            buildPlayer(itemView);

            final GestureDetector gestureDetector = new GestureDetector(itemView.getContext(), new
                    GestureDetector.SimpleOnGestureListener() {

                // pass confirmed single taps on to the player view
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return videoView.onTouchEvent(e);
                }

                // Claiming the down event keeps the gesture stream coming, which the detector
                // needs before it can confirm a single tap.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }
            });

            // Every touch on the player view goes through the detector, so the player only sees
            // confirmed single taps.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

        private void buildPlayer(View itemView) {
            // Adaptive track selection uses a bandwidth meter to pick stream quality. The new
            // player is attached to the view with its controls hidden.
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(itemView.getContext(),
                    trackSelector, loadControl);
            videoView.setPlayer(player);
            videoView.hideController();
        }

        private void startVideoPlaying(MediaDisplayItem item) {
            // releasePlayer leaves the view without a player, so playing again after a release
            // builds a fresh one.
            if (videoView.getPlayer() == null) {
                buildPlayer(itemView);
            }
            Context context = itemView.getContext();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The data source sends a user agent built from the app context and a fixed name.
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context,
                            Util.getUserAgent(context, "Tyra"), bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The media is loaded from the item's full URL, not from its thumbnail.
            ExtractorMediaSource videoSource =
                    new ExtractorMediaSource(Uri.parse(item.getMediaUrl()), dataSourceFactory, extractorsFactory, null,
                            null);

            // Removing the previous listener keeps repeated plays from stacking listeners on the
            // same player.
            if (eventListener != null) {
                videoView.getPlayer().removeListener(eventListener);
            }
            eventListener = new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // The spinner follows the player's loading state.
                    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // When the video ends, the page falls back to the thumbnail and play button.
                    if (playbackState == ExoPlayer.STATE_ENDED) {
                        setPlayingStatus(false);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // On a playback error, the page returns to the thumbnail and a long notice is
                    // shown.
                    setPlayingStatus(false);
                    Toast.makeText(context, R.string.player_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPositionDiscontinuity() {

                }
            };
            videoView.getPlayer().addListener(eventListener);

            // The wrapper receives the player view and an inner listener; the inner listener hides
            // the spinner once the first frame is drawn.
            videoListener = new RotationFixedVideoListener(videoView, new SimpleExoPlayer.VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                               float pixelWidthHeightRatio) {

                }

                @Override
                public void onRenderedFirstFrame() {
                    progressBar.setVisibility(View.GONE);
                }
            });
            videoView.getPlayer().setVideoListener(videoListener);

            // Preparing with play-when-ready starts playback as soon as enough is buffered. The
            // spinner stays visible until loading stops or a frame is drawn.
            videoView.getPlayer().prepare(videoSource);
            videoView.getPlayer().setPlayWhenReady(true);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected SimpleDraweeView getDraweeView() {
            // Gives the base holder the thumbnail view found inside the video layout.
            return itemView.findViewById(R.id.iv_thumbnail);
        }

        @Override
        protected void bindData(int position, final MediaDisplayItem item) {
            // Rebinding stops a player that is still set to play, so a reused page does not keep
            // playing the earlier item.
            if (videoView.getPlayer() != null && videoView.getPlayer().getPlayWhenReady()) {
                videoView.getPlayer().stop();
            }
            // The click listener captures this item, so the play button always plays the item that
            // was bound last.
            btPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPlayingStatus(true);
                    startVideoPlaying(item);
                }
            });
            // Each bind starts the page on its thumbnail.
            setPlayingStatus(false);
        }

        @Override
        public Parcelable onSaveInstanceState() {
            // Saving state pauses playback and returns the page to its thumbnail.
            if (videoView.getPlayer() != null) {
                videoView.getPlayer().setPlayWhenReady(false);
            }
            setPlayingStatus(false);
            return super.onSaveInstanceState();
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
            // A non-null saved state resumes playback of a player that has media and shows the
            // player view.
            if (state != null && videoView.getPlayer() != null
                    && videoView.getPlayer().getPlaybackState() != ExoPlayer.STATE_IDLE) {
                videoView.getPlayer().setPlayWhenReady(true);
                setPlayingStatus(true);
            }
            super.onRestoreInstanceState(state);
        }

        @Override
        public void onAppear() {
            super.onAppear();
            if (videoView.getPlayer() != null) {
                int playBackState = videoView.getPlayer().getPlaybackState();
                // Playback resumes only when the player holds media that has not yet ended.
                if (playBackState != ExoPlayer.STATE_IDLE && playBackState != ExoPlayer.STATE_ENDED) {
                    videoView.getPlayer().setPlayWhenReady(true);
                    setPlayingStatus(true);
                }
            }
        }

        @Override
        public void onDisAppear() {
            super.onDisAppear();
            if (videoView.getPlayer() != null) {
                // Both disappearing and detaching free the player, so a page that is off screen
                // holds no player resources.
                releasePlayer();
            }
        }

        @Override
        public void detach(ViewGroup parent) {
            super.detach(parent);

            if (videoView.getPlayer() != null) {
                releasePlayer();
            }
        }

        /**
         * Expects a player on the view, and every caller checks for one first. Clearing it makes
         * startVideoPlaying build a new player later.
         */
        private void releasePlayer() {
            videoView.getPlayer().stop();
            videoView.getPlayer().release();
            videoView.setPlayer(null);
            setPlayingStatus(false);
        }

        @Override
        public void attach(ViewGroup parent, int position) {
            super.attach(parent, position);
        }


        @Override
        public void onPageChangeTo(int pagePosition) {
            super.onPageChangeTo(pagePosition);

            // Any page change frees a player that holds media, whichever page is now shown, so a
            // video stops once it is swiped away.
            if (videoView.getPlayer() != null && videoView.getPlayer().getPlaybackState() != ExoPlayer.STATE_IDLE) {
                releasePlayer();
            }
        }

        /**
         * Switches between the player and thumbnail views. The spinner is hidden in both cases,
         * and the event listener shows it again while loading.
         */
        private void setPlayingStatus(boolean isPlaying) {
            if (isPlaying) {
                draweeView.setVisibility(View.INVISIBLE);
                btPlayButton.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.showController();
            } else {
                videoView.setVisibility(View.INVISIBLE);
                btPlayButton.setVisibility(View.VISIBLE);
                draweeView.setVisibility(View.VISIBLE);
                videoView.hideController();
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
