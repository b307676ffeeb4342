// Stand-in for Minecraft's BlockPlaceContext: places against the clicked face unless the clicked block is replaceable.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean f_43628_;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        BlockHitResult hit = ctx.m_43718_();
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        // Minecraft asks the clicked state whether this context can replace it; this stub uses a
        // plain state check instead.
        this.f_43628_ = ctx.m_43725_().m_8055_(hit.m_82425_()).m_60795_();
    }

    @Override public BlockPos m_8083_() { return f_43628_ ? super.m_8083_() : relativePos; }
    public boolean m_7059_() { return f_43628_ || m_43725_().m_8055_(m_8083_()).m_60795_(); }
}
