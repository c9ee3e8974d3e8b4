/*
 * Installed as a Robolectric shadow for SoundPool, it puts the recording of each play and each
 * lookup of the recorded plays under the same instance lock. A lookup can then never meet the list
 * while another thread is adding to it.
 */
package com.midavel.spankbooty;

import android.media.SoundPool;

import java.util.List;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool keeps its plays in a plain list, while the game plays from the UI
 * thread and the game thread at once, as a real SoundPool allows: plays and reads go one at a time.
 */
@Implements(SoundPool.class)
public class ShadowSyncedSoundPool extends ShadowSoundPool {

	@Override
	protected synchronized int _play(int soundID, float leftVolume, float rightVolume,
			int priority, int loop, float rate) {
		return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}

	@Override
	public synchronized List<Playback> getResourcePlaybacks(int resId) {
		return super.getResourcePlaybacks(resId);
	}
}
