/*
 * Single callback that receives an IAudioService instance.
 */
package com.dd.music.audio.interfaces;

import com.dd.music.audio.aidl.IAudioService;

public interface IOnServiceConnectComplete {
	void onServiceConnectComplete(IAudioService audioService);
}
