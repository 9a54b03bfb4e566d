/*
 * Stores and reads a local copy of a goods list in the goodslist table through the shared database
 * helper. save inserts a batch of entities inside one transaction, and deleteAll clears the table,
 * so a caller that wants to replace the list calls deleteAll before save. Every query method
 * selects _id followed by the same eleven columns in a fixed order and hands each row to
 * getEntity, which reads by position; changing a select list means changing getEntity's indexes
 * too. Failures are reported as false or null rather than thrown.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

/**
 * 购物列表业务类
 */
public class GoodsListService {
	/**
	 * Copied from the shared holder once, when the service is constructed; if it is null at that
	 * moment, every method here does nothing and returns false or null, even if the holder is set
	 * later.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	/**
	 * 保存购物列表信息
	 * 
	 */
	public boolean save(ArrayList<GoodsListRsEntity> goodsListRsEntities) {
		boolean isSaveSuccess = false;

		if (myDB != null && myDB.getMdb() != null) {
			// All inserts of one call share this transaction, so a failure on any row rolls back
			// the rows already inserted in that call.
			myDB.getMdb().beginTransaction();
			try {
				if (goodsListRsEntities != null) {
					int len = goodsListRsEntities.size();
					if (len > 0) {
						for (int i = 0; i < len; i++) {
							GoodsListRsEntity entity = goodsListRsEntities
									.get(i);
							myDB.execSQL(
									"insert into goodslist(" + "productid,"
											+ "pname," + "pvalue," + "purl,"
											+ "ptype," + "pdes,"
											+ "pcommission," + "sgifttype,"
											+ "pvaluedes," + "ispactivity,"
											+ "pgintegral"
											+ ") values(?,?,?,?,?,?,?,?,?,?,?)",
									new String[] { entity.productid,
											entity.pname, entity.pvalue,
											entity.purl, entity.ptype,
											entity.pdes, entity.pcommission,
											entity.sgifttype, entity.pvaluedes,
											entity.ispactivity,
											entity.pgintegral });
						}
						// Marked successful only after the last row is inserted; with an empty or
						// null list the transaction ends without it, which changes nothing because
						// nothing was written.
						myDB.getMdb().setTransactionSuccessful();
					}
				}
				// an empty or missing list also counts as saved
				isSaveSuccess = true;

			} catch (Exception e) {
				// Reached when an insert throws; endTransaction below then discards the whole
				// batch instead of keeping a partial list.
				isSaveSuccess = false;
			} finally {
				myDB.getMdb().endTransaction();
			}
		}
		// False only when the helper or its database is missing or an insert failed.
		return isSaveSuccess;
	}

	/**
	 * 删除购物列表
	 * 
	 */
	public boolean deleteAll() {
		boolean isDeleteSuccess = false;

		if (myDB != null && myDB.getMdb() != null) {
			myDB.getMdb().beginTransaction();
			try {
				myDB.execSQL("delete from goodslist");
				// Commits the delete; if execSQL throws, this is skipped and endTransaction rolls
				// the delete back.
				myDB.getMdb().setTransactionSuccessful();
				isDeleteSuccess = true;
			} catch (Exception e) {
				isDeleteSuccess = false;
			} finally {
				myDB.getMdb().endTransaction();
			}
		}
		return isDeleteSuccess;
	}

	/**
	 * 获取购物列表
	 * 
	 */
	public ArrayList<GoodsListRsEntity> getGoodsList() {
		// Stays null only when the helper is missing; otherwise the caller gets a list, which is
		// empty when the table has no rows.
		ArrayList<GoodsListRsEntity> goodsList = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				goodsList = new ArrayList<GoodsListRsEntity>();
				cursor = myDB
						.rawQuery(
								"select "
										+ "_id,"
										+ "productid,"
										+ "pname,"
										+ "pvalue,"
										+ "purl,"
										+ "ptype,"
										+ "pdes,"
										+ "pcommission,"
										+ "sgifttype,"
										+ "pvaluedes,"
										+ "ispactivity,"
										+ "pgintegral"
										+ " from goodslist", null);

				while (cursor.moveToNext()) {
					try {
						// A row that fails to convert is logged and skipped, so the list can hold
						// fewer entries than the table has rows.
						goodsList.add(getEntity(cursor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return goodsList;
	}

	/**
	 * 根据商品名称获取商品
	 */
	public GoodsListRsEntity getGoodsByProductname(String pname) {
		GoodsListRsEntity goodsListRsEntity = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				cursor = myDB
						.rawQuery(
								"select "
										+ "_id,"
										+ "productid,"
										+ "pname,"
										+ "pvalue,"
										+ "purl,"
										+ "ptype,"
										+ "pdes,"
										+ "pcommission,"
										+ "sgifttype,"
										+ "pvaluedes,"
										+ "ispactivity,"
										+ "pgintegral"
										+ " from goodslist where pname=?",
								new String[] { pname });

				// Every matching row is converted and overwrites the previous one, so with
				// duplicate names the last row read is returned; null means no match or no helper.
				while (cursor.moveToNext()) {
					try {
						goodsListRsEntity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return goodsListRsEntity;
	}
	
	/**
	 * 根据商品ID获取商品
	 */
	public GoodsListRsEntity getGoodsByProductid(String productid) {
		GoodsListRsEntity goodsListRsEntity = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				cursor = myDB
						.rawQuery(
								"select "
										+ "_id,"
										+ "productid,"
										+ "pname,"
										+ "pvalue,"
										+ "purl,"
										+ "ptype,"
										+ "pdes,"
										+ "pcommission,"
										+ "sgifttype,"
										+ "pvaluedes,"
										+ "ispactivity,"
										+ "pgintegral"
										+ " from goodslist where productid=?",
										new String[] { productid });

				// As in the lookup by name, each match overwrites the last, so the last row read
				// wins when a productid is stored twice.
				while (cursor.moveToNext()) {
					try {
						goodsListRsEntity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return goodsListRsEntity;
	}
	
	/**
	 * 根据类型获取购物列表
	 */
	public ArrayList<GoodsListRsEntity> getGoodsListByPType(String pType) {
		ArrayList<GoodsListRsEntity> goodsList = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// Empty rather than null when no row has this type; null still means the helper is
				// missing.
				goodsList = new ArrayList<GoodsListRsEntity>();
				cursor = myDB
						.rawQuery(
								"select "
										+ "_id,"
										+ "productid,"
										+ "pname,"
										+ "pvalue,"
										+ "purl,"
										+ "ptype,"
										+ "pdes,"
										+ "pcommission,"
										+ "sgifttype,"
										+ "pvaluedes,"
										+ "ispactivity,"
										+ "pgintegral"
										+ " from goodslist where ptype=?",
								new String[] { pType });

				while (cursor.moveToNext()) {
					try {
						goodsList.add(getEntity(cursor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return goodsList;
	}

	/**
	 * Reads positions 1 to 11 and skips 0, which is _id, so the caller's select must begin with
	 * _id followed by the columns in this order; for example index 5 is ptype and index 11 is
	 * pgintegral.
	 */
	public GoodsListRsEntity getEntity(Cursor cursor) throws Exception {
		GoodsListRsEntity entity = new GoodsListRsEntity();

		entity.productid = cursor.getString(1);
		entity.pname = cursor.getString(2);
		entity.pvalue = cursor.getString(3);
		entity.purl = cursor.getString(4);
		entity.ptype = cursor.getString(5);
		entity.pdes = cursor.getString(6);
		entity.pcommission = cursor.getString(7);
		entity.sgifttype = cursor.getString(8);
		entity.pvaluedes = cursor.getString(9);
		entity.ispactivity = cursor.getString(10);
		entity.pgintegral = cursor.getString(11);
		
		return entity;
	}

}
