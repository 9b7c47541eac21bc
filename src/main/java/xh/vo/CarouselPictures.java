/*
 * Wraps one list of Pictures; the getter returns the very list the setter stored, null until set.
 */
package xh.vo;

import java.util.List;

public class CarouselPictures {
    private List<Pictures> carouselPictures;

    public List<Pictures> getCarouselPictures() {
        return carouselPictures;
    }

    public void setCarouselPictures(List<Pictures> carouselPictures) {
        this.carouselPictures = carouselPictures;
    }
}
