/*
 * Stores one JsonAdsEntity as a Gson JSON string under a single key in a private SharedPreferences
 * file, and reads it back. The public update and read methods only delegate to private helpers
 * that share the same file and key constants. Reading falls back to a fresh entity when nothing is
 * stored or an exception is thrown.
 */
package net.quadedex.waswarewenn.ysi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;

public class JsonAdsUtil {

	/**
	 * The writer and the reader both use this file name and the key below, so changing either
	 * leaves earlier saved data unread.
	 */
	private static final String CONTROL_PANEL_PREFERENCES = "fileAdsPreferences";
	private static final String CONTROL_PANEL_JSON = "jsonAdsPreferences";

	public static void updateJsonAdsPreferences(Context context, JsonAdsEntity json) {
		writeControlPanelPreferences(context, json);
	}
	
	/**
	 * Obtiene la configuración de los JsonAds guardada
	 */
	public static JsonAdsEntity readJsonAdsPreferences(Context context) {
		return readControlPanelPreferences(context);
	}

	/**
	 * Guarda el JsonAds serializado en las preferencias
	 */
	private static void writeControlPanelPreferences(Context context, JsonAdsEntity json) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorSP = mSharedPreferences.edit();
		final Gson gson = new Gson();
		String jsonC = gson.toJson(json);
		editorSP.putString(CONTROL_PANEL_JSON, jsonC);
		// commit writes synchronously and returns a success flag, which is ignored here, so a read
		// right afterwards sees the new string.
		editorSP.commit();
	}
	
	/**
	 * Obtiene el JsonAds de las preferencias; si no hay o falla, devuelve uno nuevo
	 */
	private static JsonAdsEntity readControlPanelPreferences(Context context) {
		JsonAdsEntity json = null;
		try{
			SharedPreferences mSharedPreferences = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
			String jsonC = mSharedPreferences.getString(CONTROL_PANEL_JSON, "");
			// The empty default passed just above means no value was ever saved, so a new default
			// entity is built instead of parsing.
			if (jsonC.equals("")){
				json = new JsonAdsEntity();
			}else{
				final Gson gson = new Gson();
				json = gson.fromJson(jsonC, JsonAdsEntity.class);
			}
		}catch(Exception e){
			e.printStackTrace();
			json = new JsonAdsEntity();
		}
		return json;
		
	}
}
