package com.norvinex.android.resources;

/**
 * Constant holder of resource ids. The values must stay in step with the resources they name,
 * since nothing here checks them.
 */
public final class ResourceIds {

	public static final class RecyclerViewAttrs {

		/**
		 * Offset of the android:orientation attribute in {@link #RecyclerView}.
		 */
		public static final int RecyclerView_android_orientation = 0x00000000;
		/**
		 * Offset of the layoutManager attribute in {@link #RecyclerView}.
		 */
		public static final int RecyclerView_layoutManager = 0x00000002;
		/**
		 * Offset of the spanCount attribute in {@link #RecyclerView}.
		 */
		public static final int RecyclerView_spanCount = 0x00000003;
		/**
		 * Offset of the reverseLayout attribute in {@link #RecyclerView}.
		 */
		public static final int RecyclerView_reverseLayout = 0x00000004;
		/**
		 * Offset of the stackFromEnd attribute in {@link #RecyclerView}.
		 */
		public static final int RecyclerView_stackFromEnd = 0x00000005;
		/**
		 * Attributes that can be used with a RecyclerView.
		 *
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView = {
				0x010100c4, 0x010100f1, 0x7f010139, 0x7f01013a,
				0x7f01013b, 0x7f01013c
		};
	}

	public static final class StringIds {
		public static final int app_name = 0x7f08013b;
	}

	/**
	 * Each id here also appears in RecyclerViewAttrs.RecyclerView: layoutManager at offset 2,
	 * spanCount at 3, reverseLayout at 4 and stackFromEnd at 5. Changing one means changing both.
	 */
	public static final class AttrIds {
		public static final int layoutManager = 0x7f010139;
		public static final int reverseLayout = 0x7f01013b;
		public static final int spanCount = 0x7f01013a;
		public static final int stackFromEnd = 0x7f01013c;
	}

	public static final class DimenIds {
		public static final int item_touch_helper_previous_elevation = 0x7f0f0017;
	}

	public static final class IntegerIds {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900c8;
	}
}
