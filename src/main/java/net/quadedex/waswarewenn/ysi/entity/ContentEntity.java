/*
 * Contract for entities that write themselves through a Context, returning an int result.
 */
package net.quadedex.waswarewenn.ysi.entity;

import android.content.Context;

public interface ContentEntity
{
	int insert(Context context_);
	int update(Context context_);
}
