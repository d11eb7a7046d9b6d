/*
 * Turns cut-in requests into service intents and chooses which play item of a playlist to show.
 * createFireIntent puts the cut-in id, trigger id, title and message into an intent for a
 * caller-given action. pickCutin reads the playlist and its items through the ContentResolver,
 * optionally narrows the items by daily time window, then picks one at random or in sort order.
 * In-order picking stores the pick as the playlist's current_item, so each call advances from the
 * previous pick.
 */
package com.miteto.cutin.services.intents;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.DefaultCutinService;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FireIntents {

	/**
	 * Pins the intent to the first installed service that resolves it; when none resolves, the
	 * original implicit intent is returned unchanged, otherwise a copy gets the component.
	 */
	public static Intent makeExplicit(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
		if (list == null || list.size() == 0) {
			return intent;
		}
		ResolveInfo resolveInfo = list.get(0);
		String packageName = resolveInfo.serviceInfo.packageName;
		String serviceName = resolveInfo.serviceInfo.name;
		ComponentName componentName = new ComponentName(packageName, serviceName);
		Intent explicitIntent = new Intent(intent);
		explicitIntent.setComponent(componentName);
		return explicitIntent;
	}
	
	public static Intent createServiceIntent(Context context, Trigger trigger) {
		Intent intent = new Intent(context, DefaultCutinService.class);
		intent.putExtra("com.miteto.cutin.extra.CONTENT_TITLE", trigger.getTitle(context));
		intent.putExtra("com.miteto.cutin.extra.CONTENT_MESSAGE", trigger.getMessage(context));
		return intent;
	}

	public static Intent createFireIntent(Context context, final String action, final long cutinId, Trigger trigger) {
		Intent intent = new Intent(action);
		intent.putExtra("cutin_id", cutinId);
		intent.putExtra("trigger_id", trigger.getId());
		intent.putExtra("com.miteto.cutin.extra.CONTENT_TITLE", trigger.getTitle(context));
		intent.putExtra("com.miteto.cutin.extra.CONTENT_MESSAGE", trigger.getMessage(context));
		// Implicit service intents are rejected from Lollipop on, hence the resolution to an
		// explicit component there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent = makeExplicit(context, intent);
		}
		return intent;
	}

	/**
	 * Returns null when the playlist row is missing, when no items remain after filtering, or when
	 * playMode is neither 0 nor 1; the loop runs once so break can leave early.
	 */
	public static PlayItem pickCutin(Context context, long playlistId, boolean filterDailyTime) {
		PlayItem item = null;
		ContentResolver contentResolver = context.getContentResolver();
		while (true) {
			Playlist playlist = queryPlaylist(contentResolver, playlistId);
			if (playlist == null) {
				Log.e("FireIntents", "Not found playlist");
				break;
			}
			ArrayList<PlayItem> items = queryPlayItems(contentResolver, playlistId, filterDailyTime);
			if (items == null || items.size() == 0) {
				Log.e("FireIntents", "Not found playItem");
				break;
			}
			// play mode 1: random, 0: in order
			if (playlist.playMode == 1) {
				item = pickRandomCutin(items);
			} else if (playlist.playMode == 0) {
				item = pickNextCutin(context, playlist, items);
			}
			break;
		}
		return item;
	}

	private static PlayItem pickRandomCutin(ArrayList<PlayItem> items) {
		int i;
		int count = items.size();
		Random random = new Random(System.currentTimeMillis());
		i = random.nextInt(count);
		return items.get(i);
	}

	private static PlayItem pickNextCutin(Context context, Playlist playlist, ArrayList<PlayItem> items) {
		PlayItem item = null;
		int count = items.size();
		// Finds the last picked row and takes the one after it, wrapping to the first. Example
		// with rowIds 5, 9, 12: current 9 gives 12, current 12 gives 5, and current 0 or 7 (not in
		// the list, e.g. filtered out by time) gives 5.
		if (playlist.currentItem != 0L) {
			int i = 0;
			while (i < count) {
				PlayItem pick = items.get(i);
				if (playlist.currentItem == pick.rowId) {
					// 次のアイテムを取得
					if (i+1 < count) {
						item = items.get(i+1);
					} else {
						item = items.get(0);
					}
					break;
				}
				i++;
			}
			if (item == null) {
				item = items.get(0);
			}
		} else {
			item = items.get(0);
		}
		// Writing the pick back as current_item is what lets the next call continue the sequence.
		ContentValues values = new ContentValues();
		values.put("current_item", item.rowId);
		Uri u = ContentUris.withAppendedId(Playlist.contentUri, item.playlistId);
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.update(u, values, null, null);
		return item;
	}

	private static Playlist queryPlaylist(ContentResolver contentResolver,long playlistId) {
		Playlist playlist = null;
		Uri u = ContentUris.withAppendedId(Playlist.contentUri, playlistId);
		Cursor cursor = contentResolver.query(u, new String[]{ "playmode", "current_item" }, null, null, null);
		if (cursor != null ) {
			Playlist loaded = new Playlist();
			if (cursor.moveToFirst()) {
				loaded.rowId = playlistId;
				loaded.playMode = cursor.getInt(0);
				loaded.currentItem = cursor.getLong(1);
			}
			cursor.close();
			// rowId is only set when the cursor has a first row, so an empty query does not come
			// back as a playlist.
			if (loaded.rowId == playlistId) {
				playlist = loaded;
			}
		}
		return playlist;
	}

	private static ArrayList<PlayItem> queryPlayItems(ContentResolver contentResolver, long playlistId, boolean filterDailyTime) {
		ArrayList<PlayItem> result = null;
		Cursor cursor = contentResolver.query(PlayItem.contentUri, PlayItem.getColumns(),
				"playlist_id=" + playlistId,
				null, "sort_weight ASC");
		if (cursor != null) {
			ArrayList<PlayItem> items = PlayItem.listFromCursor(cursor);
			cursor.close();
			if (items.size() != 0) {
				if (filterDailyTime) {
					long now = TimeUtil.currentTimeMillisOfDay();
					ArrayList<PlayItem> matching = new ArrayList<PlayItem>(items.size());
					ArrayList<PlayItem> timed = new ArrayList<PlayItem>(items.size());
					for (PlayItem item : items) {
						// A negative dailyTimeFrom means no time window; such items never enter
						// matching and only survive through the fallback below.
						if (item.dailyTimeFrom >= 0) {
							timed.add(item);
							if (item.dailyTimeFrom < item.dailyTimeTo) {
								// 時間帯が1日以内に収まっているものはFromとToの間にある場合のみマッチ
								// 8:00 - 12:00 などの場合 当然 8:00 < 12:00となる
								if (item.dailyTimeFrom <= now && now < item.dailyTimeTo) {
									matching.add(item);
								}
							} else {
								// 時間帯が１日を跨いでいる場合、FromとToの間にある場合は範囲外とする (１日を跨ぐのであれば
								// 例えば 12 - 2時など、12時から翌日2時となる、以上からFrom > Toとなる
								if (item.dailyTimeFrom > now && now >= item.dailyTimeTo) {
									// Wrapping window, e.g. 22:00 to 2:00: at 23:00 from > now
									// fails, so it matches; at 12:00 both hold and the item is
									// skipped. When from equals to, both can never hold, so the
									// item matches at any time.
									continue;
								}
								// すべての条件を通ったので配列に追加する
								matching.add(item);
							}
						}
					}
					// Matching timed items win over untimed ones; only when none match are all
					// timed items dropped and the untimed rest returned, which may be an empty
					// list.
					if (matching.size() > 0) {
						// 時間帯絞り込みで結果があった場合のみ処理対象とする
						result = matching;
					} else {
						// 時間帯の指定があるアイテムを除外する
						for (PlayItem item : timed) {
							items.remove(item);
						}
						result = items;
					}
				} else {
					result = items;
				}
			}

		}
		return result;
	}

}
