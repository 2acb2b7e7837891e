/*
 * Caches the rank, avatar, name and total views of one ranking row and keeps the adapter that
 * created it.
 */
package com.cq.cbcm.adapter;

import android.widget.TextView;

import com.cq.cbcm.widget.CircleImageView;

class InvitationViewHolder {

    TextView rankingText;
    CircleImageView avatarImage;
    TextView nameText;
    TextView totalText;

    final InvitationListAdapter adapter;

    InvitationViewHolder(InvitationListAdapter adapter) {
        this.adapter = adapter;
    }
}
