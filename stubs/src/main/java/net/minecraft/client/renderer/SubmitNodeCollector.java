// Stand-in for Minecraft's SubmitNodeCollector: records each submitted model in order, for tests.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
	public final List<Submit> submits;
	private final int order;

	public SubmitNodeCollector() {
		this(new ArrayList<>(), 0);
	}

	private SubmitNodeCollector(List<Submit> submits, int order) {
		this.submits = submits;
		this.order = order;
	}

	public SubmitNodeCollector order(int order) {
		return new SubmitNodeCollector(submits, order);
	}

	/**
	 * Records the call instead of queuing it for drawing; overlay, outline color and crumbling are
	 * dropped.
	 */
	public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int outlineColor, Object crumbling) {
		submits.add(new Submit(order, model, state, renderType, light, poseStack.last()));
	}

	public record Submit(int order, EntityModel<?> model, Object state, RenderType renderType, int light, float[] pose) {
	}
}
