package com.mivorio.dev654764.app1046502;

/**
 * Told by a gallery's grid which photo was tapped.
 */
public interface ItemClickListener {
    void openDetail(int position);
}
