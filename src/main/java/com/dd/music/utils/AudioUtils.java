/*
 * Static lookups over a list of Music: the index of a track by id, and the track before or after a
 * given id or index. The overloads that take a Context re-read the list from
 * DDAudioManager.getInstance(context).getMusicList() on every access, while the others take the
 * list directly. Neighbour lookups return null when there is no neighbour, no list, no id, or only
 * one track. Index lookups return 0 when nothing matches.
 */
package com.dd.music.utils;

import android.content.Context;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

import java.util.List;

public class AudioUtils {
	public final static String PRE_TEXT_LISTEN_NORMAL = "listen_normal_";
	public final static String PRE_TEXT_LISTEN_SUBJECT = "listen_subject_";
	public final static String PRE_TEXT_LISTEN_SUBJECT_COMMA = "$$";

	/**
	 * The first entry whose getMusicId equals audioId wins. A null input or a miss also returns 0,
	 * so the result can't tell a miss from the first track.
	 */
	public static int getMusicPosition(List<Music> musics, String audioId) {
		int position = 0;
		if (musics == null || audioId == null)
			return position;
		for (int i = 0; i < musics.size(); i++) {
			if (audioId.equals(musics.get(i).getMusicId())) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * The loop never breaks, so the last match decides. For ids [a,b,c], "b" gives position 2 and
	 * returns c; "c" gives 3, which is past size-1, so it returns null; an unknown id leaves -1
	 * and also returns null.
	 */
	public static Music getNextMusic(Context context, String id) {
		Music music = null;
		// A one-track list has no next track even when the id matches, so it returns null before
		// the search.
		if (DDAudioManager.getInstance(context).getMusicList() == null || id == null || DDAudioManager.getInstance(context).getMusicList().size() == 1)
			return music;
		int position = -1;
		for (int i = 0; i < DDAudioManager.getInstance(context).getMusicList().size(); i++) {
			if (id.equals(((Music) DDAudioManager.getInstance(context).getMusicList().get(i)).getMusicId())) {
				position = i + 1;
			}
		}
		if (position >= 0 && position <= DDAudioManager.getInstance(context).getMusicList().size() - 1)
			music = (Music) DDAudioManager.getInstance(context).getMusicList().get(position);
		return music;
	}

	/**
	 * Mirrors the next-track search with i - 1. For ids [a,b,c], "a" gives -1 and returns null,
	 * and "c" returns b.
	 */
	public static Music getPreviousMusic(Context context, String id) {
		Music music = null;
		if (DDAudioManager.getInstance(context).getMusicList() == null || id == null || DDAudioManager.getInstance(context).getMusicList().size() == 1)
			return music;
		int position = -1;
		for (int i = 0; i < DDAudioManager.getInstance(context).getMusicList().size(); i++) {
			if (id.equals(((Music) DDAudioManager.getInstance(context).getMusicList().get(i)).getMusicId())) {
				position = i - 1;
			}
		}
		if (position >= 0 && position <= DDAudioManager.getInstance(context).getMusicList().size() - 1)
			music = (Music) DDAudioManager.getInstance(context).getMusicList().get(position);
		return music;
	}

	/**
	 * No id search here; the index is trusted as given. currentPosition 0 gives -1 and returns
	 * null, and an index past the end also falls outside the range check.
	 */
	public static Music getPreviousMusic(Context context, int currentPosition) {
		Music music = null;
		if (DDAudioManager.getInstance(context).getMusicList() == null || currentPosition < 0 || DDAudioManager.getInstance(context).getMusicList().size() == 1)
			return music;
		int position = currentPosition - 1;
		if (position >= 0 && position <= DDAudioManager.getInstance(context).getMusicList().size() - 1)
			music = (Music) DDAudioManager.getInstance(context).getMusicList().get(position);
		return music;
	}

	/**
	 * With three tracks, currentPosition 2 gives 3, which fails the range check, so there is no
	 * wrap-around to the first track.
	 */
	public static Music getNextMusic(Context context, int currentPosition) {
		Music music = null;
		if (DDAudioManager.getInstance(context).getMusicList() == null || currentPosition < 0 || DDAudioManager.getInstance(context).getMusicList().size() == 1)
			return music;
		int position = currentPosition + 1;
		if (position >= 0 && position <= DDAudioManager.getInstance(context).getMusicList().size() - 1)
			music = (Music) DDAudioManager.getInstance(context).getMusicList().get(position);
		return music;
	}

	/**
	 * Same lookup as getMusicPosition: first match, and 0 for null input or no match.
	 */
	public static int getPosition(List<Music> list, String id) {
		int position = 0;
		if (list == null || id == null)
			return position;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getMusicId())) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * List-based twin of the Context overload. A duplicate id resolves to the last occurrence
	 * because the loop doesn't stop early.
	 */
	public static Music getNextMusic(List<Music> list, String id) {
		Music music = null;
		if (list == null || id == null || list.size() == 1)
			return music;
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getMusicId())) {
				position = i + 1;
			}
		}
		if (position >= 0 && position <= list.size() - 1)
			music = list.get(position);
		return music;
	}

	/**
	 * The first entry, or an unknown id, yields an index of -1, and null is returned.
	 */
	public static Music getPreviousMusic(List<Music> list, String id) {
		Music music = null;
		if (list == null || id == null || list.size() == 1)
			return music;
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getMusicId())) {
				position = i - 1;
			}
		}
		if (position >= 0 && position <= list.size() - 1)
			music = list.get(position);
		return music;
	}

	/**
	 * Only a negative currentPosition is rejected up front; indices too large are caught by the
	 * range check.
	 */
	public static Music getPreviousMusic(List<Music> list,
			int currentPosition) {
		Music music = null;
		if (list == null || currentPosition < 0 || list.size() == 1)
			return music;
		int position = currentPosition - 1;
		if (position >= 0 && position <= list.size() - 1)
			music = list.get(position);
		return music;
	}

	/**
	 * Returns list.get(currentPosition + 1) only when that index lies within 0..size-1.
	 */
	public static Music getNextMusic(List<Music> list, int currentPosition) {
		Music music = null;
		if (list == null || currentPosition < 0 || list.size() == 1)
			return music;
		int position = currentPosition + 1;
		if (position >= 0 && position <= list.size() - 1)
			music = list.get(position);
		return music;
	}
}
