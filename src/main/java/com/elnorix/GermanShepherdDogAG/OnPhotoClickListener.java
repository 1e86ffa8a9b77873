package com.elnorix.GermanShepherdDogAG;

/** Told which photo of an index was tapped. */
public interface OnPhotoClickListener {
    /**
     * The position is the tapped cell's index in the index's adapter.
     */
    void openPhotoDetail(int position);
}
