/*
 * Abstract screen that holds an optional left and right Tab, with subclasses supplying draw and
 * canSave. setComponents stores both sides and lays out any side that is a Container.
 * clearComponents only drops the references, with no layout.
 */
package unnamed;

public abstract class BaseScreen implements Renderable {

    public Tab leftComponent, rightComponent;

    /**
     * Either side may be null. Container sides are laid out right away.
     */
    public final void setComponents(Tab left, Tab right) {
        this.leftComponent = left;
        this.rightComponent = right;
        if (left != null && left instanceof Container) {
            ((Container) left).layoutContainer();
        }

        if (right != null && right instanceof Container) {
            ((Container) right).layoutContainer();
        }
    }
    
    public void onShow() {
    }

    public void clearComponents() {
        leftComponent = null;
        rightComponent = null;
    }

    public abstract void draw(Graphics g);
    
    /**
     * Returns this screen unchanged; the flag has no effect here.
     */
    public BaseScreen withAnimation(boolean b) {
        return this;
    }
    
    public abstract boolean canSave();
}
