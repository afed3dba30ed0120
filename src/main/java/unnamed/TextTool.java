/*
 * Tool that creates a type-0 StripField over the dragged area and adds that field's content
 * component to the canvas.
 */
package unnamed;

public class TextTool extends ShapeTool {
    
    public TextTool(DesignCanvas designCanvas) {
        super(designCanvas);
    }
    
    @Override
    public DesignShape createElement() {
        DesignShape field = new StripField(0);
        field.resize(this.startPoint, this.endPoint);
        canvas.add(field.getContent());
        return field;
    }
    
}
