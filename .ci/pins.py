#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from what res/ defines, pinning each
resource to its value in the hand-kept R.java files (aapt runs without -J). Run after adding resources."""
import os, re, glob
import xml.etree.ElementTree as ET

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(top, 'src/main/res')
rids = {}
for rj in ('src/main/java/com/quaveria/higo/R.java', 'src/main/java/com/example/datepicker/R.java'):
    kind = None
    for line in open(os.path.join(top, rj), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            rids[(kind, m.group(1))] = '0x%08x' % int(m.group(2), 0)
defined, ids = set(), set()
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'bool': 'bool',
               'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable'}
for d in sorted(os.listdir(res)):
    for f in sorted(glob.glob(os.path.join(res, d, '*'))):
        text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        ids.update(re.findall(r'@\+id/(\w+)', text))
        kind = d.split('-')[0]
        if kind != 'values':
            defined.add((kind, os.path.basename(f).split('.')[0]))
            continue
        if os.path.basename(f) in ('public.xml', 'ids.xml'):
            continue
        for el in ET.parse(f).getroot():
            if el.tag == 'declare-styleable':
                defined.update(('attr', a.get('name')) for a in el if not a.get('name').startswith('android:'))
            elif el.tag == 'item' and el.get('type') == 'id':
                ids.add(el.get('name'))
            elif el.tag == 'item':
                defined.add((el.get('type'), el.get('name')))
            elif el.tag in VALUE_TYPES:
                defined.add((VALUE_TYPES[el.tag], el.get('name')))
ids = sorted(i for i in ids if ('id', i) in rids)
defined |= {('id', i) for i in ids}
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines(f'    <item type="id" name="{i}"/>\n' for i in ids)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined, key=lambda k: rids.get(k, '~')):
        if (kind, name) in rids:
            out.write(f'    <public type="{kind}" name="{name}" id="{rids[(kind, name)]}"/>\n')
        else:
            print(f'not in R.java, left unpinned: {kind}/{name}')
    out.write('</resources>\n')
