/*
 * An activity that only runs its parent's onCreate and adds nothing else.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;

public class CarOwnerPage extends MyAcitvity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
