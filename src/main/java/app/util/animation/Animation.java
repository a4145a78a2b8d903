/*
 * Eases anim toward to by repeated MathUtil.lerp with factor speed, one step per 5 elapsed
 * milliseconds, applied only when getAnim is called.
 */
package app.util.animation;

public class Animation {
	public float anim,to,speed;
	long lastTime =  System.currentTimeMillis();
	public Animation(float speed) {
		this.speed = speed;
	}
	public float getAnim() {
		int Count = (int) ((System.currentTimeMillis() - lastTime) / 5L);
		if (Count>0) {
			lastTime = System.currentTimeMillis();
		}
		for (int i = 0; i < Count; i++) {
			anim=MathUtil.lerp(anim, to, speed);
		}
		return anim;
	}
}
