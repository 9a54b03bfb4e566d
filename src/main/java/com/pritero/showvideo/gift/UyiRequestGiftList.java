/*
 * Ensures the local gift table has data, asks the server for the gift and medal lists, and
 * replaces the stored lists with the reply. doInBackground reads a saved gift version, defaulting
 * to "0", and seeds the table from bundled resources when the table is empty. It then sends a
 * request tagged 10085 with mHandler. When a reply with result "1" reaches the handler, it starts
 * HanderGetDGiftListRs, which deletes and saves goods and medals again, rebuilds the static maps,
 * stores the new version and prefetches http images into the memory cache. The static mGoodsMap
 * and mMedalMap are process-wide caches that getGiftList and getMedalList fill lazily from the
 * database. A counter shared by both tasks limits retries after a failed seed, delete or save.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.MedalService;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetDGiftListRq;
import com.pritero.showvideo.http.entity.GetDGiftListRs;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UyiRequestGiftList extends AsyncTask<LoginEntity, Object, Object>
{
    /**
     * The preference under this key holds the type value of the last saved reply, and that value
     * is sent as the request type.
     */
    private final String KEY_GIFT_VERSION = "key_gift_version";
    private Activity mActivity;
    private SharePreferenceSave mSharePreference;
    private GoodsListService mGoodsListService;
    // 礼物和勋章的缓存
    public static LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = new LinkedHashMap<String, GoodsListRsEntity>();
    /**
     * The goods map is keyed by productid in load order because a LinkedHashMap keeps insertion
     * order, and medals are keyed by medalid.
     */
    public static HashMap<String, MedalEntity> mMedalMap = new HashMap<String, MedalEntity>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private MedalService mMedalService;
    private Handler mHandler;
    private LoginEntity mLoginEntity;
    /**
     * Shared by the outer and inner doInBackground; it is reset to 0 once it reaches 3.
     */
    private int count = 0;

    public UyiRequestGiftList(Activity activity)
    {
        this.mActivity = activity;
        mGoodsListService = new GoodsListService();
        mMedalService = new MedalService();
        mSharePreference = SharePreferenceSave.getInstance(activity.getApplicationContext());
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        // A Handler built without a Looper binds to the creating thread's Looper, so this task
        // must be constructed on a thread that has one.
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 10085:
                        GetDGiftListRs mGetDGiftListRs = msg.getData()
                                .getParcelable("result");
                        // Replies that are null or whose result is not "1" are dropped, and the
                        // stored lists stay as they were.
                        if (mGetDGiftListRs != null
                                && "1".equals(mGetDGiftListRs.result)
                                )
                        {
                            // The database work for the reply runs in a second AsyncTask rather
                            // than on the handler's thread.
                            new HanderGetDGiftListRs()
                                    .execute(mGetDGiftListRs);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run afterwards.
                return false;
            }
        });
    }

    /**
     * Returns the same static map each time. When the map is empty, it fills the map from the
     * database; if the database is also empty, it returns the empty map and tries again on the
     * next call. A later row with a duplicate productid overwrites the earlier one.
     */
    public static LinkedHashMap<String, GoodsListRsEntity> getGiftList()
    {
        if (mGoodsMap.size() > 0)
        {
            return mGoodsMap;
        } else
        {
            GoodsListService mGoodsService = new GoodsListService();
            ArrayList<GoodsListRsEntity> list = mGoodsService.getGoodsList();
            if (list != null && list.size() > 0)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    mGoodsMap.put(list.get(i).productid, list.get(i));
                }
            }
            return mGoodsMap;
        }
    }

    /**
     * Works like getGiftList but for medals, keyed by medalid.
     */
    public static HashMap<String, MedalEntity> getMedalList()
    {
        if (mMedalMap.size() > 0)
        {
            return mMedalMap;
        } else
        {
            MedalService mMService = new MedalService();
            ArrayList<MedalEntity> list = mMService.getMedalList();
            if (list != null && list.size() > 0)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    mMedalMap.put(list.get(i).medalid, list.get(i));
                }
            }
            return mMedalMap;
        }
    }


    @Override
    protected Object doInBackground(LoginEntity... params)
    {

        // Only the first argument is used; a null login makes requestGetDGiftList send userid
        // "-1".
        mLoginEntity = params[0];
        String mRoomSettingStatus = mSharePreference
                .getParameterSharePreference(KEY_GIFT_VERSION);
        // On first use, no version is stored, so "0" is saved and used.
        if (KOStringUtil.getInstance().isNull(mRoomSettingStatus))
        {
            mSharePreference.saveOnlyParameters(KEY_GIFT_VERSION, "0");
            mRoomSettingStatus = "0";
        }
        ArrayList<GoodsListRsEntity> mGoodsList = mGoodsListService
                .getGoodsList();
        // With an empty table, the table is seeded and the request uses type "0" instead of the
        // stored value.
        if (mGoodsList == null || mGoodsList.size() <= 0)
        {
            // 如果创建失败了 则就不去向服务器请求数据了
            if (saveBaseInfoTODB(mActivity))
                requestGetDGiftList("0");
            else
            {
                // A failed seed reruns the whole method up to three times. Example: count goes 0,
                // 1, 2, 3, and at 3 it is reset to 0 with no request sent, before control falls
                // through to getGiftList.
                if (count < 3)
                {
                    count++;
                    doInBackground(mLoginEntity);
                } else
                {
                    count = 0;
                }
            }
        } else
        {
            requestGetDGiftList(mRoomSettingStatus);
        }
        // Fills the static goods map from the table as it now stands; a reply handled later may
        // clear and rebuild it.
        getGiftList();
        return null;
    }

    private void requestGetDGiftList(String version)
    {
        GetDGiftListRq mGetDGiftListRq = new GetDGiftListRq();
        // "-1" is sent when there is no login or the userid is empty.
        if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetDGiftListRq.userid = mLoginEntity.userid;
        } else {
            mGetDGiftListRq.userid = "-1";
        }
        // type carries the stored gift version, while version carries the app version from
        // UpdataVersionLogic.
        mGetDGiftListRq.type = version;
        mGetDGiftListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetDGiftListRq.channelID = LocalInformation.getChannelId(mActivity);
        // The request uses what 10085, the same code handleMessage matches.
        new HttpMessage(mHandler, 10085, mGetDGiftListRq);
    }

    /**
     * Seeds only when the table is null or has fewer than 15 rows, building one entity per
     * SaveBaseInfoToDB.mGifts entry from its string-array resource. It returns true when nothing
     * is needed or when save succeeds. Example: 20 rows give true with no write, and 10 rows lead
     * to building and saving the bundled list without deleting the existing rows.
     */
    private synchronized boolean saveBaseInfoTODB(Context context)
    {
        boolean result = true;
        GoodsListService service = new GoodsListService();
        ArrayList<GoodsListRsEntity> goodsList = service.getGoodsList();
        if (goodsList == null
                || (goodsList != null && goodsList.size() < 15))
        {
            ArrayList<GoodsListRsEntity> mGoodsList = new ArrayList<GoodsListRsEntity>();
            for (int i = 0; i < SaveBaseInfoToDB.mGifts.length; i++)
            {
                String[] mGiftsStrs = context.getResources().getStringArray(
                        SaveBaseInfoToDB.mGifts[i]);
                GoodsListRsEntity entity = new GoodsListRsEntity();
                // Each string array needs at least 9 items: index 0 is the id, 1 the name, 2 the
                // value, 3 the type, 5 the description, 6 the commission, and 7 and 8 are also
                // read, while index 4 is not used.
                entity.productid = mGiftsStrs[0];
                entity.pname = mGiftsStrs[1];
                entity.pvalue = mGiftsStrs[2];
                // purl stores the drawable resource id as a decimal string, which SendGiftAdapter
                // parses back. mGiftsDrawable must be at least as long as mGifts.
                entity.purl = String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[i]);
                entity.ptype = mGiftsStrs[3];
                entity.pdes = mGiftsStrs[5];
                entity.pcommission = mGiftsStrs[6];
				entity.sgifttype = mGiftsStrs[7];
				entity.pgintegral = mGiftsStrs[8];
                mGoodsList.add(entity);
            }
            result = service.save(mGoodsList);
        }
        return result;
    }

    /**
     * A non-static inner task, so it uses the outer instance's services, preferences, activity,
     * counter and static maps.
     */
    class HanderGetDGiftListRs extends
            AsyncTask<GetDGiftListRs, Void, String>
    {

        @Override
        protected String doInBackground(final GetDGiftListRs... params)
        {
            final GetDGiftListRs mGetDGiftListRs = params[0];
            ArrayList<GoodsListRsEntity> list = mGetDGiftListRs.list;
            if (list != null && list.size() > 0)
            {
                // Goods are replaced only when the reply list is non-empty, by deleting all rows
                // and then saving; an empty list leaves the table and the stored version
                // untouched.
                if (mGoodsListService.deleteAll())
                {
                    if (mGoodsListService.save(mGetDGiftListRs.list))
                    {
                        // Clearing first makes getGiftList reload from the table that was just
                        // saved instead of returning the old entries.
                        if (mGoodsMap.size() > 0)
                        {
                            mGoodsMap.clear();
                        }
                        getGiftList();
                        // The version is saved only after a successful save, so a failed write
                        // keeps the old version for the next request.
                        mSharePreference.saveOnlyParameters(KEY_GIFT_VERSION,
                                mGetDGiftListRs.type);
                        // 放到主线程
                        mActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                for (int i = 0; i < mGetDGiftListRs.list.size(); i++)
                                {

                                    final String mPUrl = mGetDGiftListRs.list
                                            .get(i).purl;

                                    if (!TextUtils.isEmpty(mPUrl)
                                            && mPUrl.startsWith("http://"))
                                        mImageLoader.loadImage(mPUrl, mOptions,
                                                new ImageLoadingListener()
                                                {

                                                    @Override
                                                    public void onLoadingStarted(
                                                            String imageUri,
                                                            View view)
                                                    {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(
                                                            String imageUri,
                                                            View view,
                                                            FailReason failReason)
                                                    {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(
                                                            String imageUri,
                                                            View view,
                                                            Bitmap loadedImage)
                                                    {
                                                        // 缓存到内存
                                                        mImageLoader
                                                                .getMemoryCache().put(
                                                                        mPUrl,
                                                                        loadedImage);

                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(
                                                            String imageUri,
                                                            View view)
                                                    {

                                                    }
                                                });
                                }
                            }
                        });
                    } else
                    {
                        // A failed save reruns this doInBackground synchronously with the same
                        // reply, which repeats deleteAll. The count is shared with the outer task.
                        if (count < 3)
                        {
                            count++;
                            doInBackground(mGetDGiftListRs);
                        } else
                        {
                            count = 0;
                        }
                    }
                } else
                {
                    // A failed delete is retried the same way, up to three times.
                    if (count < 3)
                    {
                        count++;
                        doInBackground(mGetDGiftListRs);
                    } else
                    {
                        count = 0;
                    }
                }
            }
            // Medals are handled whatever happened to the goods. On a retry path, each nested call
            // also runs this block, so medals are processed once per call level.
            final ArrayList<MedalEntity> mList = mGetDGiftListRs.mlist;

            if (mList != null && mList.size() > 0)
            {
                // 先删除 再插入
                if (mMedalService.deleteAll())
                {
                    // The medal cache is cleared and rebuilt from the table after the save,
                    // whatever the save returned.
                    mMedalService.save(mList);
                    // 更新medal缓存
                    mMedalMap.clear();
                    getMedalList();
                }
                // Medal image prefetch runs even when deleteAll failed, using the list from the
                // reply.
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (int i = 0; i < mList.size(); i++)
                        {

                            final String mPUrl = mList.get(i).medalurl;

                            if (!TextUtils.isEmpty(mPUrl)
                                    && mPUrl.startsWith("http://"))
                                mImageLoader.loadImage(mPUrl, mOptions,
                                        new ImageLoadingListener()
                                        {

                                            @Override
                                            public void onLoadingStarted(
                                                    String imageUri, View view)
                                            {

                                            }

                                            @Override
                                            public void onLoadingFailed(
                                                    String imageUri, View view,
                                                    FailReason failReason)
                                            {

                                            }

                                            @Override
                                            public void onLoadingComplete(
                                                    String imageUri, View view,
                                                    Bitmap loadedImage)
                                            {
                                                // 缓存到内存
                                                mImageLoader
                                                        .getMemoryCache().put(
                                                                mPUrl,
                                                                loadedImage);

                                            }

                                            @Override
                                            public void onLoadingCancelled(
                                                    String imageUri, View view)
                                            {

                                            }
                                        });
                        }
                    }
                });
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

    }
}
