/*
 * Routes MediaPlayer completion, error and seek callbacks to one AudioPlayer, ignoring any that
 * come from a player other than its current mediaPlayer. Completion sets PlaybackCompleted and
 * posts endOfMedia with -1. An error forces the Error state before its message is posted.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
   final AudioPlayer owner;

   PlayerListener(AudioPlayer owner) {
      this.owner = owner;
   }

   public void onCompletion(MediaPlayer source) {
      if (source == this.owner.mediaPlayer) {
         this.owner.setStateNow(PlayerState.PlaybackCompleted);
         this.owner.host.postEvent("endOfMedia", Long.valueOf(-1L));
      }

   }

   public boolean onError(MediaPlayer source, int what, int extra) {
      if (source == this.owner.mediaPlayer) {
         this.owner.forceState(PlayerState.Error);
         this.owner.triggerSeek();
         String message = this.owner.errorMessage(what);
         this.owner.host.postEvent("error", message);
         // Returning true marks the error as handled, so MediaPlayer skips the completion
         // callback.
         return true;
      } else {
         return false;
      }
   }

   public void onSeekComplete(MediaPlayer mp) {
      if (mp == this.owner.mediaPlayer) {
         this.owner.seekTask.onSeekDone();
      }

   }
}
