package com.pritero.showvideo.fragment;

/**
 * 新开直播: the third tab of the live room hall, the rooms of server type 3.
 */
public class NewroomFragment extends LiveroomBaseFragment {

	public NewroomFragment() {
		super(2);
	}

	/**
	 * Loads when the page is shown with no rooms yet; later visits keep the rooms until a pull.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isAdded() && chatroomList.size() <= 0) {
			onHeaderRefresh();
		}
	}
}
