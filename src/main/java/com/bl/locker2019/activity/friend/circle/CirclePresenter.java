/*
 * Empty presenter that ties CircleActivity to BasePresenter and adds no behaviour of its own.
 */
package com.bl.locker2019.activity.friend.circle;

import com.valtalia.library.mvp.BasePresenter;

public class CirclePresenter extends BasePresenter<CircleActivity> {
}
