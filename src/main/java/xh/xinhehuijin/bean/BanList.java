/*
 * Carries the carousel image list that HomeFragment reads to fill its banner ViewPager.
 */
package xh.xinhehuijin.bean;

import java.util.List;

/**
 *  banner
 */
public class BanList {

    public List<LoanAppCarouselImage> carouselImageList;

    public static class LoanAppCarouselImage {
        /**
         * 地址
         */
        public String carouselImageUrl;
    }
}
