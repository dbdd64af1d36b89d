/*
 * Looks up each child of a video row once, in the constructor, so the holder can be reused for
 * every later bind of that row. Several fields are bound to ids with other names: txtLink to
 * R.id.txtAciklama, txtCategory to R.id.txtUyeUnvan and txtUrl to R.id.txtTarih. A field is null
 * when the inflated view lacks its id.
 */
package holders;

import VideoPlayer.ui.VideoPlayerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import izm.yazilim.paragraf.R;

/**
 * Child views of one video row (R.layout.video_item), cached as the row's view tag.
 */
public class ItemTag {
    public VideoPlayerView player;
    public ImageView thumbnail, imgProfile, btnMute;
    public RelativeLayout imageContainer;
    public TextView txtLink, txtUserName, txtCategory, txtLikeCount, txtCommentCount, txtUrl, btnLike, btnComment;

    public ItemTag(View view) {
        player = view.findViewById(R.id.videoPlayer);
        thumbnail = view.findViewById(R.id.imgGonderi);
        imgProfile = view.findViewById(R.id.imgProfil);
        btnMute = view.findViewById(R.id.btnSes);
        imageContainer = view.findViewById(R.id.rLGonderi);
        txtLink = view.findViewById(R.id.txtAciklama);
        txtUserName = view.findViewById(R.id.txtUyeKullaniciAdi);
        txtCategory = view.findViewById(R.id.txtUyeUnvan);
        txtLikeCount = view.findViewById(R.id.txtBegeniSayisi);
        txtCommentCount = view.findViewById(R.id.txtYorumSayisi);
        txtUrl = view.findViewById(R.id.txtTarih);
        btnLike = view.findViewById(R.id.btnBegen);
        btnComment = view.findViewById(R.id.btnYorum);
    }
}
